/*
 * Copies four required views from the pickup layout into the PickupActivity fields by id. bind
 * looks up each id in source and casts the view to the field's type, passing a field label for the
 * error if a view is missing or of the wrong type. unbind clears the same four fields.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PickupActivity$$ViewBinder<T extends com.minoza.carmozo.activity.PickupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bn_add_pickup, "field 'btnPickup'");
    target.btnPickup = finder.castView(view, R.id.bn_add_pickup, "field 'btnPickup'");
    view = finder.findRequiredView(source, R.id.ed_pick_date, "field 'edPickupDate'");
    target.edPickupDate = finder.castView(view, R.id.ed_pick_date, "field 'edPickupDate'");
    view = finder.findRequiredView(source, R.id.ed_pick_time, "field 'edPickupTime'");
    target.edPickupTime = finder.castView(view, R.id.ed_pick_time, "field 'edPickupTime'");
    view = finder.findRequiredView(source, R.id.ed_pick_addr, "field 'edPickupAddr'");
    target.edPickupAddr = finder.castView(view, R.id.ed_pick_addr, "field 'edPickupAddr'");
  }

  /**
   * Nulls every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.btnPickup = null;
    target.edPickupDate = null;
    target.edPickupTime = null;
    target.edPickupAddr = null;
  }
}
