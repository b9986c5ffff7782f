/*
 * Binds the continue button and the two preferred-centre text fields of
 * PreferredCentreListFragment by id through ButterKnife's required-view lookup. The same three
 * fields are nulled in unbind.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PreferredCentreListFragment$$ViewBinder<T extends PreferredCentreListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is followed by a cast to the field's widget type, and the quoted description
     * names the field in any failure the finder reports.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.pref_service_centre_name, "field 'mPrefSrvCentreName'");
        target.mPrefSrvCentreName = (EditText) finder.castView(view, R.id.pref_service_centre_name, "field 'mPrefSrvCentreName'");
        view = (View) finder.findRequiredView(source, R.id.pref_service_centre_address, "field 'mPrefCentreAddr'");
        target.mPrefCentreAddr = (EditText) finder.castView(view, R.id.pref_service_centre_address, "field 'mPrefCentreAddr'");
        view = (View) finder.findRequiredView(source, R.id.bn_continue_booking, "field 'mBnAContinueBooking'");
        target.mBnAContinueBooking = (Button) finder.castView(view, R.id.bn_continue_booking, "field 'mBnAContinueBooking'");
    }

    /**
     * Must clear the same three fields that bind sets.
     */
    @Override public void unbind(T target) {
        target.mPrefSrvCentreName = null;
        target.mPrefCentreAddr = null;
        target.mBnAContinueBooking = null;
    }
}
