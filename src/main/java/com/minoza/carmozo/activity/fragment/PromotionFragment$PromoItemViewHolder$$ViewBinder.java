/*
 * Binds a promotion row: the TextView with id promotion_desc is stored in the holder's
 * txtPromoDesc field, and unbind sets it back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PromotionFragment$PromoItemViewHolder$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.PromotionFragment.PromoItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the row layout lacks this id,
    // instead of leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.promotion_desc, "field 'txtPromoDesc'");
    target.txtPromoDesc = (TextView) finder.castView(view, R.id.promotion_desc, "field 'txtPromoDesc'");
  }

  @Override public void unbind(T target) {
    target.txtPromoDesc = null;
  }
}
