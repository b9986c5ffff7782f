/*
 * Binds MyCarsFragment's frame field to the required FrameLayout with id fmeAddCar, and sets the
 * field back to null on unbind so the fragment drops the view.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class MyCarsFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.MyCarsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fmeAddCar, "field 'frame'");
    target.frame = finder.castView(view, R.id.fmeAddCar, "field 'frame'");
  }

  @Override public void unbind(T target) {
    target.frame = null;
  }
}
