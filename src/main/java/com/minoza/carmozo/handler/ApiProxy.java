/*
 * An empty public class with no fields, constructors or methods.
 */
package com.minoza.carmozo.handler;

public class ApiProxy {
}
