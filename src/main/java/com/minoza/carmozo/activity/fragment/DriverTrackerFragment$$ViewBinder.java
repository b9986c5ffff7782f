/*
 * ButterKnife view binding for DriverTrackerFragment. bind finds the driver name text, call button
 * and photo view by id in source, casts each to its field type and stores it on the target; a view
 * missing from the layout makes the lookup fail. unbind sets the same three fields back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.toolbox.NetworkImageView;
import com.minoza.carmozo.R;

public class DriverTrackerFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.DriverTrackerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so an error about a missing or wrongly typed
   * view points back to that field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.driver_name, "field 'mTxtDriverName'");
    target.mTxtDriverName = (TextView) finder.castView(view, R.id.driver_name, "field 'mTxtDriverName'");
    view = (View) finder.findRequiredView(source, R.id.btn_call_driver, "field 'mBtnCallDriver'");
    target.mBtnCallDriver = (Button) finder.castView(view, R.id.btn_call_driver, "field 'mBtnCallDriver'");
    view = (View) finder.findRequiredView(source, R.id.img_driver_photo, "field 'mImageIcon'");
    target.mImageIcon = (NetworkImageView) finder.castView(view, R.id.img_driver_photo, "field 'mImageIcon'");
  }

  @Override public void unbind(T target) {
    target.mTxtDriverName = null;
    target.mBtnCallDriver = null;
    target.mImageIcon = null;
  }
}
