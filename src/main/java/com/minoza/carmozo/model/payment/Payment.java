package com.minoza.carmozo.model.payment;

/**
 * Payment details of an order update; the callers send none yet.
 */
public class Payment {
}
