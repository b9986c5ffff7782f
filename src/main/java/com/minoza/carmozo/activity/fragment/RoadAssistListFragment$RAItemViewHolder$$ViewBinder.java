/*
 * Fills and clears the three row views of a RoadAssistListFragment list item. bind looks up each
 * required view by id in the source and casts it into txtName, txtPrice and imageView, so a row
 * layout without one of these ids fails during binding. unbind nulls the same three fields.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RoadAssistListFragment$RAItemViewHolder$$ViewBinder<T extends RoadAssistListFragment.RAItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textName, "field 'txtName'");
    target.txtName = finder.<TextView>castView(view, R.id.textName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txtPrice, "field 'txtPrice'");
    target.txtPrice = finder.<TextView>castView(view, R.id.txtPrice, "field 'txtPrice'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.<ImageView>castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override
  public void unbind(T target) {
    target.txtName = null;
    target.txtPrice = null;
    target.imageView = null;
  }
}
