/*
 * Binds the three POIListFragment view fields by id and clears them again. bind looks up each
 * required view under source and casts it to the field's type. If a view is missing or has the
 * wrong type, the quoted field name appears in the error. unbind nulls all three fields, so the
 * fragment holds no view references after ButterKnife.unbind.
 */
package com.minoza.carmozo.poi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class POIListFragment$$ViewBinder<T extends com.minoza.carmozo.poi.POIListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.recycleView, "field 'listView'");
        target.listView = (RecyclerView) finder.castView(view, R.id.recycleView, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.txtResults, "field 'txtResults'");
        target.txtResults = (TextView) finder.castView(view, R.id.txtResults, "field 'txtResults'");
        view = (View) finder.findRequiredView(source, R.id.ly_pref_centre, "field 'lyPrefCentre'");
        target.lyPrefCentre = (LinearLayout) finder.castView(view, R.id.ly_pref_centre, "field 'lyPrefCentre'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.txtResults = null;
        target.lyPrefCentre = null;
    }
}
