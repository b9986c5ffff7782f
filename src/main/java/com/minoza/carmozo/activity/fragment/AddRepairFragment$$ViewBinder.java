/*
 * Looks up the repair table and the add button by id in the given view, casts them into the
 * fragment's fields on bind, and sets both fields back to null on unbind.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class AddRepairFragment$$ViewBinder<T extends AddRepairFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so binding stops with an error if the layout lacks either id.
    view = finder.findRequiredView(source, R.id.tbl_add_repair, "field 'tblAddRepair'");
    target.tblAddRepair = finder.castView(view, R.id.tbl_add_repair, "field 'tblAddRepair'");
    view = finder.findRequiredView(source, R.id.btn_add_car_repair, "field 'btnAddCar'");
    target.btnAddCar = finder.castView(view, R.id.btn_add_car_repair, "field 'btnAddCar'");
  }

  @Override public void unbind(T target) {
    target.tblAddRepair = null;
    target.btnAddCar = null;
  }
}
