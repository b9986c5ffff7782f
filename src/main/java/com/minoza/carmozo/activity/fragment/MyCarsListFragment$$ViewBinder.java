/*
 * Finds the RecyclerView, the add button and the add frame of MyCarsListFragment by id, casts each
 * to its field type and assigns it. unbind nulls all three fields again. The fragment calls bind
 * through ButterKnife in onCreateView before it uses these fields.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class MyCarsListFragment$$ViewBinder<T extends MyCarsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'lvMyCarsList'");
    target.lvMyCarsList = finder.castView(view, R.id.recycler_view, "field 'lvMyCarsList'");
    view = finder.findRequiredView(source, R.id.btnAddCar, "field 'btnAddCar'");
    target.btnAddCar = finder.castView(view, R.id.btnAddCar, "field 'btnAddCar'");
    // The field fmeAddCar is bound to the id fmeAddCar.
    view = finder.findRequiredView(source, R.id.fmeAddCar, "field 'fmeAddCar'");
    target.fmeAddCar = finder.castView(view, R.id.fmeAddCar, "field 'fmeAddCar'");
  }

  @Override public void unbind(T target) {
    target.lvMyCarsList = null;
    target.btnAddCar = null;
    target.fmeAddCar = null;
  }
}
