/*
 * Binds the list fragment's RecyclerView: bind finds the required view with id add_car_brand_list
 * in the source, casts it, and stores it in lvCarModelList. Unbind clears that reference so the
 * fragment keeps no view.
 */
package com.minoza.carmozo.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class AddVehicleModelListFragment$$ViewBinder<T extends AddVehicleModelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_car_brand_list, "field 'lvCarModelList'");
    target.lvCarModelList = finder.<RecyclerView>castView(view, R.id.add_car_brand_list, "field 'lvCarModelList'");
  }

  @Override
  public void unbind(T target) {
    target.lvCarModelList = null;
  }
}
