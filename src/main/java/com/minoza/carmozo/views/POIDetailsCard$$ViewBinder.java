/*
 * Connects the seven view fields of a POIDetailsCard to views found by id in a given source, and
 * clears them again. bind looks up each id through the ButterKnife Finder, which fails when the
 * view is absent, then casts it to the field's declared type; the quoted field names appear in any
 * error message. unbind drops the same references.
 */
package com.minoza.carmozo.views;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class POIDetailsCard$$ViewBinder<T extends POIDetailsCard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtAway, "field 'txtAway'");
    target.txtAway = finder.castView(view, R.id.txtAway, "field 'txtAway'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressView'");
    target.addressView = finder.castView(view, R.id.address, "field 'addressView'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.workHours, "field 'workHours'");
    target.workHours = finder.castView(view, R.id.workHours, "field 'workHours'");
    view = finder.findRequiredView(source, R.id.txtReview, "field 'txtReview'");
    target.txtReview = finder.castView(view, R.id.txtReview, "field 'txtReview'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
  }

  /**
   * Resets every field bind assigned to null, so POIDetailsCard methods that read them would throw
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtAway = null;
    target.addressView = null;
    target.contact = null;
    target.workHours = null;
    target.txtReview = null;
    target.ratingBar = null;
  }
}
