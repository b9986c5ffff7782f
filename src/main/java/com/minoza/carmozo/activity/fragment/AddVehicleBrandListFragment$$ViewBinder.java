/*
 * Finds the required brand RecyclerView by id when binding, stores it in the fragment's
 * lvCarBrandList field, and clears that field on unbind.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class AddVehicleBrandListFragment$$ViewBinder<T extends AddVehicleBrandListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding stops with an error here if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.add_car_brand_list, "field 'lvCarBrandList'");
    target.lvCarBrandList = finder.castView(view, R.id.add_car_brand_list, "field 'lvCarBrandList'");
  }

  @Override public void unbind(T target) {
    target.lvCarBrandList = null;
  }
}
