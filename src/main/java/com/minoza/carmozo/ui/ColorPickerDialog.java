package com.minoza.carmozo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.GridLayout;

/**
 * A dialog that offers a palette of colours in a grid and hands the one tapped to its listener.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    public static final int SIZE_LARGE = 1;

    private static final String KEY_TITLE_ID = "title_id";
    private static final String KEY_COLORS = "colors";
    private static final String KEY_SELECTED_COLOR = "selected_color";
    private static final String KEY_COLUMNS = "columns";
    private static final String KEY_SIZE = "size";

    private ColorPickerSwatch.OnColorSelectedListener mListener;

    /**
     * @param size SIZE_LARGE for large swatches, any other value for small ones
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putIntArray(KEY_COLORS, colors);
        args.putInt(KEY_SELECTED_COLOR, selectedColor);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        float density = getResources().getDisplayMetrics().density;
        // On a narrow screen the swatches shrink, so that all the columns fit within the dialog's
        // background, which is inset from the screen's sides.
        int side = (int) Math.min(density * (args.getInt(KEY_SIZE) == SIZE_LARGE ? 64 : 48),
                (getResources().getDisplayMetrics().widthPixels - density * 48) / args.getInt(KEY_COLUMNS));
        GridLayout palette = new GridLayout(getActivity());
        palette.setColumnCount(args.getInt(KEY_COLUMNS));
        for (int color : args.getIntArray(KEY_COLORS)) {
            palette.addView(new ColorPickerSwatch(getActivity(), color, color == args.getInt(KEY_SELECTED_COLOR), this), side, side);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt(KEY_TITLE_ID))
                .setView(palette)
                .create();
    }

    @Override
    public void onColorSelected(int color) {
        if (mListener != null) {
            mListener.onColorSelected(color);
        }
        dismiss();
    }
}
