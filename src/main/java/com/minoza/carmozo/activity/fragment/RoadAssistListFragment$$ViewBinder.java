/*
 * Fills and clears the RecyclerView field of RoadAssistListFragment: bind looks up the required
 * view with id recycleView in the source, casts it and stores it in listView, and unbind sets that
 * field back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RoadAssistListFragment$$ViewBinder<T extends RoadAssistListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'listView'");
    target.listView = finder.<RecyclerView>castView(view, R.id.recycleView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
