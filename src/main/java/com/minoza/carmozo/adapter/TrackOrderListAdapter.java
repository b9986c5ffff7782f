package com.minoza.carmozo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.minoza.carmozo.R;

import java.util.ArrayList;

/**
 * The steps of an order: those before the active step drawn as done, the active one as current,
 * the rest as pending.
 */
public class TrackOrderListAdapter extends ArrayAdapter<String> {

    private final int mActiveIndex;

    public TrackOrderListAdapter(Context context, ArrayList<String> steps, int activeIndex) {
        super(context, R.layout.row_track_order, steps);
        mActiveIndex = activeIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView step = (TextView) super.getView(position, convertView, parent);
        int state = position < mActiveIndex ? R.drawable.step_done : position == mActiveIndex ? R.drawable.step_current : R.drawable.step_pending;
        step.setCompoundDrawablesWithIntrinsicBounds(state, 0, 0, 0);
        step.setTypeface(null, position == mActiveIndex ? Typeface.BOLD : Typeface.NORMAL);
        step.setTextColor(ContextCompat.getColor(getContext(), position > mActiveIndex ? R.color.pending : android.R.color.black));
        return step;
    }
}
