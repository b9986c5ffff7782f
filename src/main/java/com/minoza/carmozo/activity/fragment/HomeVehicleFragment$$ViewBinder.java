/*
 * ButterKnife view binding for HomeVehicleFragment. bind finds the view pager, circle indicator
 * and main layout by id in source, casts each to its field type and stores it on the target,
 * failing for any view the layout lacks. unbind sets the same three fields back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.ui.CircleIndicator;

public class HomeVehicleFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.HomeVehicleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so an error about a missing or wrongly typed
   * view can be traced to it.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewpager_default, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager_default, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.indicator_default, "field 'mCircleIndicator'");
    target.mCircleIndicator = (CircleIndicator) finder.castView(view, R.id.indicator_default, "field 'mCircleIndicator'");
    view = (View) finder.findRequiredView(source, R.id.ly_home_main, "field 'lyHomeMain'");
    target.lyHomeMain = (LinearLayout) finder.castView(view, R.id.ly_home_main, "field 'lyHomeMain'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mCircleIndicator = null;
    target.lyHomeMain = null;
  }
}
