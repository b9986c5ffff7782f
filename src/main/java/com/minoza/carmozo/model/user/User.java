/*
 * Plain holder of the signed-up user's id, name, email and exists flag, with setters only.
 */
package com.minoza.carmozo.model.user;

/**
 * The signed-up user as stored on the device.
 */
public class User {

    private String id;
    private String name;
    private String email;
    /**
     * An int, not a boolean; it is 0 until it is set.
     */
    private int exists;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExists(int exists) {
        this.exists = exists;
    }
}
