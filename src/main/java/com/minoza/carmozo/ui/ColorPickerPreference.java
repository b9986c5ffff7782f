package com.minoza.carmozo.ui;

import android.content.Context;
import android.preference.Preference;

/**
 * A preference that keeps a colour picked in the colour picker, as an ARGB int.
 */
public class ColorPickerPreference extends Preference {

    public ColorPickerPreference(Context context) {
        super(context);
    }

    public void setValue(int value) {
        persistInt(value);
    }
}
