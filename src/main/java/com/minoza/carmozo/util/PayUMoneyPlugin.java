package com.minoza.carmozo.util;

import android.app.Activity;
import android.content.Context;

import com.minoza.carmozo.BuildConfig;
import com.payumoney.sdk.PayUmoneySdk;
import com.payumoney.sdk.PaymentParam;

import java.util.HashMap;

/**
 * Makes a PayUMoney payment through the PayUMoney SDK from the payment fragment's parameters
 * (pay_amt, product_name, order_id, user_name, email_id, mobile_no), with the merchant's success
 * and failure URLs, and logs its result.
 */
public class PayUMoneyPlugin {

    private static final String TAG = PayUMoneyPlugin.class.getSimpleName();

    public void makePayUPayment(Activity activity, Context context, HashMap<String, String> params) {
        PaymentParam payment = new PaymentParam()
                .set("amount", params.get("pay_amt"))
                .set("productinfo", params.get("product_name"))
                .set("txnid", params.get("order_id"))
                .set("firstname", params.get("user_name"))
                .set("email", params.get("email_id"))
                .set("phone", params.get("mobile_no"))
                .set("surl", BuildConfig.MERCHANT_SURL)
                .set("furl", BuildConfig.MERCHANT_FURL);
        PayUmoneySdk.startPayment(activity, payment, new PayUmoneySdk.PaymentCallback() {
            @Override
            public void onPaymentResult(int result, PaymentParam payment) {
                LogUtils.LOGD(TAG, "PayUMoney payment " + payment.get("txnid")
                        + (result == PayUmoneySdk.RESULT_CANCELLED ? " not completed" : " completed"));
            }
        });
    }
}
