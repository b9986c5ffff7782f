package com.minoza.carmozo.util;

/**
 * Receives the verification code read from an incoming SMS.
 */
public interface SMSListener {
    void onResponseCodeReceived(String aResponseCode);
}
