package com.minoza.carmozo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * One colour of the colour picker: a square of the colour, framed when it is the chosen one. A tap
 * hands the colour to the listener.
 */
public class ColorPickerSwatch extends View implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int mColor;
    private final boolean mChecked;
    private final OnColorSelectedListener mListener;
    private final Paint mPaint = new Paint();

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        mColor = color;
        mChecked = checked;
        mListener = listener;
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int inset = getWidth() / 8;
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(inset / 2, inset / 2, getWidth() - inset / 2, getHeight() - inset / 2, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
        // A grey outline keeps a white swatch apart from the dialog's background.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
    }

    @Override
    public void onClick(View v) {
        mListener.onColorSelected(mColor);
    }
}
