package com.minoza.carmozo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.minoza.carmozo.R;

/**
 * Draws a tile of one colour with the first letter of a name on it. The key picks the colour from
 * R.array.letter_tile_colors, so the same key always gives the same colour.
 */
public class LetterTileProvider {

    private final Context mContext;

    public LetterTileProvider(Context context) {
        mContext = context;
    }

    public Bitmap getLetterTile(String displayName, String key, int width, int height) {
        TypedArray colors = mContext.getResources().obtainTypedArray(R.array.letter_tile_colors);
        int color = colors.getColor(Math.abs(key.hashCode()) % colors.length(), Color.GRAY);
        colors.recycle();

        Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tile);
        canvas.drawColor(color);
        String letter = displayName == null || displayName.isEmpty() ? "" : displayName.substring(0, 1).toUpperCase();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height * 0.6f);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        canvas.drawText(letter, (width - bounds.width()) / 2f - bounds.left, (height + bounds.height()) / 2f - bounds.bottom, paint);
        return tile;
    }
}
