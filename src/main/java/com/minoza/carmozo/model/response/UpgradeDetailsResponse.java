package com.minoza.carmozo.model.response;

/**
 * The answer of the version check: update is 1 when a newer version is to be installed, with the
 * user it was asked for.
 */
public class UpgradeDetailsResponse {
    private int update;
    private int id;
    private String name;
    private String email;
    private String mobileno;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }
}
