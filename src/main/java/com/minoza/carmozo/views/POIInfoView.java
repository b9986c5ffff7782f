/*
 * Builds a horizontal row, centred vertically, of an icon followed by its text, both made in code
 * rather than inflated; setInfo can fill or refill the two at any time after construction.
 */
package com.minoza.carmozo.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of a partner's details: an icon and its text.
 */
public class POIInfoView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mText;

    public POIInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 density-independent pixels to pixels, for example 16 px at density 2.0; the
        // value pads the row above and below and spaces the text from the icon.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setPadding(padding, 0, 0, 0);
        addView(mIcon);
        addView(mText);
    }

    public void setInfo(@DrawableRes int icon, String text) {
        mIcon.setImageResource(icon);
        mText.setText(text);
    }
}
