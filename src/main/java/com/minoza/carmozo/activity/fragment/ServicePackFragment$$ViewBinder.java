/*
 * Fills and clears the views of ServicePackFragment: bind looks up seven required views by id in
 * the source and casts each into its field, the pack name, description and offer texts, the offer
 * frame, the regular and sale price texts and the select button. A layout missing any of these ids
 * fails during binding. unbind sets all seven fields back to null, so the fragment must not touch
 * them after unbinding until the next bind.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class ServicePackFragment$$ViewBinder<T extends ServicePackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pack_name, "field 'mServiceName'");
    target.mServiceName = finder.<TextView>castView(view, R.id.tv_pack_name, "field 'mServiceName'");
    view = finder.findRequiredView(source, R.id.tv_pack_des, "field 'mServiceDes'");
    target.mServiceDes = finder.<TextView>castView(view, R.id.tv_pack_des, "field 'mServiceDes'");
    view = finder.findRequiredView(source, R.id.tv_pack_offer, "field 'mOffer'");
    target.mOffer = finder.<TextView>castView(view, R.id.tv_pack_offer, "field 'mOffer'");
    view = finder.findRequiredView(source, R.id.fme_pack_offer, "field 'fmePackOffer'");
    target.fmePackOffer = finder.<FrameLayout>castView(view, R.id.fme_pack_offer, "field 'fmePackOffer'");
    view = finder.findRequiredView(source, R.id.tv_regular_price, "field 'txtRegularPrice'");
    target.txtRegularPrice = finder.<TextView>castView(view, R.id.tv_regular_price, "field 'txtRegularPrice'");
    view = finder.findRequiredView(source, R.id.tv_sale_price, "field 'txtSalePrice'");
    target.txtSalePrice = finder.<TextView>castView(view, R.id.tv_sale_price, "field 'txtSalePrice'");
    view = finder.findRequiredView(source, R.id.bn_select_pack, "field 'btnSelectPack'");
    target.btnSelectPack = finder.<Button>castView(view, R.id.bn_select_pack, "field 'btnSelectPack'");
  }

  @Override
  public void unbind(T target) {
    target.mServiceName = null;
    target.mServiceDes = null;
    target.mOffer = null;
    target.fmePackOffer = null;
    target.txtRegularPrice = null;
    target.txtSalePrice = null;
    target.btnSelectPack = null;
  }
}
