/*
 * Binds ServicePackActivity's pager and circle indicator by view id, and sets both fields back to
 * null on unbind.
 */
package com.minoza.carmozo.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.ui.CircleIndicator;

public class ServicePackActivity$$ViewBinder<T extends com.minoza.carmozo.activity.ServicePackActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the view is absent, so the
    // layout must contain both vp_service and indicator_default.
    view = finder.findRequiredView(source, R.id.vp_service, "field 'mServicePackPicker'");
    target.mServicePackPicker = finder.castView(view, R.id.vp_service, "field 'mServicePackPicker'");
    view = finder.findRequiredView(source, R.id.indicator_default, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.indicator_default, "field 'mCircleIndicator'");
  }

  @Override public void unbind(T target) {
    target.mServicePackPicker = null;
    target.mCircleIndicator = null;
  }
}
