package com.freshdesk.hotline;

/**
 * Stand-in for Hotline's support-chat user: holds what the app sets on it.
 */
public class HotlineUser {

    private String mName;
    private String mExternalId;
    private String mPhoneCountryCode;
    private String mPhone;

    public void setName(String name) {
        mName = name;
    }

    public void setExternalId(String externalId) {
        mExternalId = externalId;
    }

    public void setPhone(String countryCode, String phone) {
        mPhoneCountryCode = countryCode;
        mPhone = phone;
    }
}
