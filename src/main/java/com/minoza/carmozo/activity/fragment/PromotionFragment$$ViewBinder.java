/*
 * Looks up the RecyclerView with id recycleView in the given source and stores it in the
 * fragment's listView field; unbind clears that reference so the fragment no longer holds the
 * view.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PromotionFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.PromotionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycleView, "field 'listView'");
    target.listView = (RecyclerView) finder.castView(view, R.id.recycleView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
