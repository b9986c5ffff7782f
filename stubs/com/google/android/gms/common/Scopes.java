package com.google.android.gms.common;

/**
 * Stand-in for Google sign-in's scope names (Play services is not served).
 */
public final class Scopes {
    public static final String EMAIL = "email";
    public static final String PROFILE = "profile";
}
