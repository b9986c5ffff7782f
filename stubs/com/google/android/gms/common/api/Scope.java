package com.google.android.gms.common.api;

/**
 * Stand-in for Google sign-in's scope (Play services is not served): a scope name.
 */
public final class Scope {

    private final String mScope;

    public Scope(String scope) {
        mScope = scope;
    }
}
