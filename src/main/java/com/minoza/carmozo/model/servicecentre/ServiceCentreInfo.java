package com.minoza.carmozo.model.servicecentre;

/**
 * A service centre as a list row shows it: its name, address and logo.
 */
public class ServiceCentreInfo {
    private String name;
    private String address;
    private String url;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getUrl() {
        return url;
    }
}
