/*
 * Finds the city spinner and mobile-number field by id in source and casts them into the
 * RegistrationActivity fields. A missing view or wrong type raises an error with the field label.
 * unbind nulls both fields.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RegistrationActivity$$ViewBinder<T extends com.minoza.carmozo.activity.RegistrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reg_sit_cityChoice, "field 'spnCity'");
    target.spnCity = finder.castView(view, R.id.reg_sit_cityChoice, "field 'spnCity'");
    view = finder.findRequiredView(source, R.id.reg_ed_mobilenumber, "field 'edMobileNumber'");
    target.edMobileNumber = finder.castView(view, R.id.reg_ed_mobilenumber, "field 'edMobileNumber'");
  }

  @Override public void unbind(T target) {
    target.spnCity = null;
    target.edMobileNumber = null;
  }
}
