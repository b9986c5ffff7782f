package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class DetailsOrderFragment$$ViewBinder<T extends DetailsOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, and the field text is used in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_detl_order_id, "field 'txtOrderId'");
    // castView converts the found view to the field's declared type.
    target.txtOrderId = finder.castView(view, R.id.txt_detl_order_id, "field 'txtOrderId'");
    view = finder.findRequiredView(source, R.id.txt_detl_order_date, "field 'txtOrderDate'");
    target.txtOrderDate = finder.castView(view, R.id.txt_detl_order_date, "field 'txtOrderDate'");
    view = finder.findRequiredView(source, R.id.txt_detl_srv_centre_name, "field 'txtServiceCentreName'");
    target.txtServiceCentreName = finder.castView(view, R.id.txt_detl_srv_centre_name, "field 'txtServiceCentreName'");
    view = finder.findRequiredView(source, R.id.txt_detl_service_pack, "field 'txtServicePack'");
    target.txtServicePack = finder.castView(view, R.id.txt_detl_service_pack, "field 'txtServicePack'");
    view = finder.findRequiredView(source, R.id.txt_detl_repair_items, "field 'txtRepairItems'");
    target.txtRepairItems = finder.castView(view, R.id.txt_detl_repair_items, "field 'txtRepairItems'");
    view = finder.findRequiredView(source, R.id.txt_detl_extra_notes, "field 'txtExtraNotes'");
    target.txtExtraNotes = finder.castView(view, R.id.txt_detl_extra_notes, "field 'txtExtraNotes'");
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'");
  }

  /**
   * Sets every bound field back to null so the fragment stops holding the views.
   */
  @Override public void unbind(T target) {
    target.txtOrderId = null;
    target.txtOrderDate = null;
    target.txtServiceCentreName = null;
    target.txtServicePack = null;
    target.txtRepairItems = null;
    target.txtExtraNotes = null;
    target.btnCancelOrder = null;
  }
}
