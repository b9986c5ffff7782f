/*
 * Binds the activity's continue button: bind finds the view with id bn_pick_location, failing with
 * the given field description if it is absent, casts it and stores it, and unbind clears that
 * reference.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PickMyLocationActivity$$ViewBinder<T extends PickMyLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bn_pick_location, "field 'btnPickLocation'");
    target.btnPickLocation = finder.castView(view, R.id.bn_pick_location, "field 'btnPickLocation'");
  }

  @Override public void unbind(T target) {
    target.btnPickLocation = null;
  }
}
