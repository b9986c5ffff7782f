/*
 * Connects RABookingDetailsFragment's annotated fields to views in its inflated layout: five
 * TextViews for time, date, service centre name, service pack and repair items, plus the confirm
 * Button, and unbind sets every one of them back to null.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RABookingDetailsFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.RABookingDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is set by finding its required id in source and casting the view to the field's
   * type; a missing id or a view of another type stops binding with an error naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.txt_order_time, "field 'txtOrderTime'");
    target.txtOrderTime = (TextView) finder.castView(view, R.id.txt_order_time, "field 'txtOrderTime'");
    view = (View) finder.findRequiredView(source, R.id.txt_order_date, "field 'txtOrderDate'");
    target.txtOrderDate = (TextView) finder.castView(view, R.id.txt_order_date, "field 'txtOrderDate'");
    view = (View) finder.findRequiredView(source, R.id.txt_srv_centre_name, "field 'txtServiceCentreName'");
    target.txtServiceCentreName = (TextView) finder.castView(view, R.id.txt_srv_centre_name, "field 'txtServiceCentreName'");
    view = (View) finder.findRequiredView(source, R.id.txt_service_pack, "field 'txtServicePack'");
    target.txtServicePack = (TextView) finder.castView(view, R.id.txt_service_pack, "field 'txtServicePack'");
    view = (View) finder.findRequiredView(source, R.id.txt_repair_items, "field 'txtRepairItems'");
    target.txtRepairItems = (TextView) finder.castView(view, R.id.txt_repair_items, "field 'txtRepairItems'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm_booking, "field 'btnConfirmBooking'");
    target.btnConfirmBooking = (Button) finder.castView(view, R.id.btn_confirm_booking, "field 'btnConfirmBooking'");
  }

  /**
   * Clears the same six fields bind sets, so the fragment no longer keeps views from a destroyed
   * layout.
   */
  @Override public void unbind(T target) {
    target.txtOrderTime = null;
    target.txtOrderDate = null;
    target.txtServiceCentreName = null;
    target.txtServicePack = null;
    target.txtRepairItems = null;
    target.btnConfirmBooking = null;
  }
}
