/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant string.
 */
package com.minoza.carmozo;

public final class Manifest {
  public final static class permission {
    public static final String C2D_MESSAGE = "com.minoza.carmozo.permission.C2D_MESSAGE";
  }
}
