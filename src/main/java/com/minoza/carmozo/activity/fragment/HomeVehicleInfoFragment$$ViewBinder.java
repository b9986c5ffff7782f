/*
 * Binds the fragment's three view fields to views found by id in the given source, and nulls them
 * again on unbind. findRequiredView fails with the quoted field description if an id is missing,
 * and castView converts the view to the field's type.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class HomeVehicleInfoFragment$$ViewBinder<T extends HomeVehicleInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_last_service_date, "field 'mLastServiceDate'");
    target.mLastServiceDate = finder.castView(view, R.id.tv_last_service_date, "field 'mLastServiceDate'");
    view = finder.findRequiredView(source, R.id.home_vehicle_info_name, "field 'mVehicleName'");
    target.mVehicleName = finder.castView(view, R.id.home_vehicle_info_name, "field 'mVehicleName'");
    view = finder.findRequiredView(source, R.id.home_vehicle_info_image, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.home_vehicle_info_image, "field 'mLayout'");
  }

  /**
   * Drops every view reference so the fragment holds no views once its layout is released.
   */
  @Override public void unbind(T target) {
    target.mLastServiceDate = null;
    target.mVehicleName = null;
    target.mLayout = null;
  }
}
