/*
 * Connects OrderFragment's ten view fields to the views of an inflated layout and releases them
 * again. ButterKnife.bind finds this class by the target's class name plus "$$ViewBinder" and
 * calls bind with the layout as the source. unbind clears the same ten fields. The fields are
 * package-private, so this class, being in the same package, can assign them directly.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Reused for each lookup: each id is first resolved as a plain View and then cast to the
        // field's declared type.
        View view;

        // findRequiredView throws if the id is not in the source layout, and castView throws if
        // the view has the wrong widget type. The quoted field name goes into either error
        // message, so a missing or mistyped id fails at bind time rather than as a later null or
        // cast error.
        view = (View) finder.findRequiredView(source, R.id.bn_order_details, "field 'bnOrderDetails'");
        target.bnOrderDetails = (Button) finder.castView(view, R.id.bn_order_details, "field 'bnOrderDetails'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_date, "field 'txtMyOrderDate'");
        target.txtMyOrderDate = (TextView) finder.castView(view, R.id.txt_myorder_date, "field 'txtMyOrderDate'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_id, "field 'txtMyOrderId'");
        target.txtMyOrderId = (TextView) finder.castView(view, R.id.txt_myorder_id, "field 'txtMyOrderId'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_srv_centre_name, "field 'txtMyOrderSrvCentreName'");
        target.txtMyOrderSrvCentreName = (TextView) finder.castView(view, R.id.txt_myorder_srv_centre_name, "field 'txtMyOrderSrvCentreName'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_srv_pack, "field 'txtMyOrderServicePack'");
        target.txtMyOrderServicePack = (TextView) finder.castView(view, R.id.txt_myorder_srv_pack, "field 'txtMyOrderServicePack'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_repair_items, "field 'txtMyOrderRepairItems'");
        target.txtMyOrderRepairItems = (TextView) finder.castView(view, R.id.txt_myorder_repair_items, "field 'txtMyOrderRepairItems'");

        view = (View) finder.findRequiredView(source, R.id.txt_myorder_wash_items, "field 'txtMyOrderWashItems'");
        target.txtMyOrderWashItems = (TextView) finder.castView(view, R.id.txt_myorder_wash_items, "field 'txtMyOrderWashItems'");

        view = (View) finder.findRequiredView(source, R.id.bn_track_order, "field 'btnTrackOrder'");
        target.btnTrackOrder = (Button)finder.castView(view, R.id.bn_track_order, "field 'btnTrackOrder'");

        view = (View) finder.findRequiredView(source, R.id.tbl_history, "field 'tblHistory'");
        target.tblHistory = (TableLayout) finder.castView(view, R.id.tbl_history, "field 'tblHistory'");

        view = (View) finder.findRequiredView(source, R.id.tbl_current_order_info, "field 'tblCurrOrder'");
        target.tblCurrOrder = (TableLayout) finder.castView(view, R.id.tbl_current_order_info, "field 'tblCurrOrder'");
    }



    @Override
    public void unbind(T target) {
        // Setting every bound field to null lets the fragment drop its references to the old view
        // hierarchy. Any field added to bind needs a matching line here.
        target.bnOrderDetails = null;
        target.txtMyOrderDate = null;
        target.txtMyOrderId = null;
        target.txtMyOrderSrvCentreName = null;
        target.txtMyOrderServicePack = null;
        target.txtMyOrderRepairItems = null;
        target.txtMyOrderWashItems = null;
        target.btnTrackOrder = null;
        target.tblHistory = null;
        target.tblCurrOrder = null;
    }
}
