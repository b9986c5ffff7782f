package com.payumoney.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the PayUMoney SDK (a payment service, not rebuilt): a payment request, its
 * parameters by name (amount, productinfo, txnid, firstname, email, phone, surl, furl).
 */
public final class PaymentParam {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PaymentParam set(String name, String value) {
        mParams.put(name, value);
        return this;
    }

    public String get(String name) {
        return mParams.get(name);
    }
}
