package com.minoza.carmozo.adapter;

/**
 * One step of an order's progress: its text and its state.
 */
public class TrackOrderModel {
    private final String text;
    private final String status;

    public TrackOrderModel(String text, String status) {
        this.text = text;
        this.status = status;
    }
}
