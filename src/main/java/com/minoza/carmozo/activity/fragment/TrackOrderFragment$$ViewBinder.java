/*
 * Binds the fragment's cancel button: bind finds the required view by id in the source and casts
 * it into btnCancelOrder, and unbind sets that field back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class TrackOrderFragment$$ViewBinder<T extends TrackOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    target.btnCancelOrder = (Button) finder.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'");
  }

  @Override public void unbind(T target) {
    target.btnCancelOrder = null;
  }
}
