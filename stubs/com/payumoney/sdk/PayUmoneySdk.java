package com.payumoney.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the PayUMoney SDK (a payment service, not rebuilt). It takes a payment request and
 * always answers that the payment was not made, as a cancelled one, on the main thread. It keeps
 * the last request for a look from outside.
 */
public final class PayUmoneySdk {

    public static final int RESULT_CANCELLED = 0;

    private static PaymentParam sLastPayment;

    public interface PaymentCallback {
        void onPaymentResult(int result, PaymentParam payment);
    }

    private PayUmoneySdk() {
    }

    public static void startPayment(Activity activity, final PaymentParam payment, final PaymentCallback callback) {
        sLastPayment = payment;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPaymentResult(RESULT_CANCELLED, payment);
            }
        });
    }

    /** Stand-in only: the last payment asked for. */
    public static PaymentParam getLastPayment() {
        return sLastPayment;
    }
}
