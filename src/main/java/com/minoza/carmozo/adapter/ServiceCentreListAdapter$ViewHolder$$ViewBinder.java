/*
 * ButterKnife binder for the service centre row holder: bind finds each of the five views by id,
 * casts it to the field's type and stores it in the holder, and unbind sets the same fields back
 * to null.
 */
package com.minoza.carmozo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.minoza.carmozo.R;

public class ServiceCentreListAdapter$ViewHolder$$ViewBinder<T extends ServiceCentreListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from the row layout;
    // the description string names the field in that error.
    view = finder.findRequiredView(source, R.id.service_station_Logo, "field 'mServiceStationLogo'");
    target.mServiceStationLogo = finder.castView(view, R.id.service_station_Logo, "field 'mServiceStationLogo'");
    view = finder.findRequiredView(source, R.id.service_station_name, "field 'mServiceStationName'");
    target.mServiceStationName = finder.castView(view, R.id.service_station_name, "field 'mServiceStationName'");
    view = finder.findRequiredView(source, R.id.service_station_address, "field 'mServiceStationAddress'");
    target.mServiceStationAddress = finder.castView(view, R.id.service_station_address, "field 'mServiceStationAddress'");
    view = finder.findRequiredView(source, R.id.ratings, "field 'mServiceStationRatings'");
    target.mServiceStationRatings = finder.castView(view, R.id.ratings, "field 'mServiceStationRatings'");
    view = finder.findRequiredView(source, R.id.service_station_distance, "field 'mServiceStationDistance'");
    target.mServiceStationDistance = finder.castView(view, R.id.service_station_distance, "field 'mServiceStationDistance'");
  }

  @Override
  public void unbind(T target) {
    target.mServiceStationLogo = null;
    target.mServiceStationName = null;
    target.mServiceStationAddress = null;
    target.mServiceStationRatings = null;
    target.mServiceStationDistance = null;
  }
}
