package com.google.android.gms.plus.model.people;

/**
 * Stand-in for a Google+ profile (the Plus API is retired and not rebuilt): a display name.
 */
public class Person {

    private final String mDisplayName;

    public Person(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
