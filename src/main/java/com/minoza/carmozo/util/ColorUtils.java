package com.minoza.carmozo.util;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;

import com.minoza.carmozo.R;

/**
 * Colour helpers.
 */
public class ColorUtils {

    public static class Utils {

        /**
         * The colours that the car colour picker offers, as ARGB ints, from R.array.car_colors.
         */
        public static int[] colorChoice(Fragment fragment) {
            TypedArray choices = fragment.getResources().obtainTypedArray(R.array.car_colors);
            int[] colors = new int[choices.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = choices.getColor(i, 0);
            }
            choices.recycle();
            return colors;
        }
    }
}
