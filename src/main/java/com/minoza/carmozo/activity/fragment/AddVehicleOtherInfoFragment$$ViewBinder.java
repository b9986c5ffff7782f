/*
 * Binds the other-info form's six views into their fields: the fuel RadioGroup, year Spinner,
 * last-service date, distance and registration EditTexts, and the add Button. Each id is looked up
 * as required in the source and cast to the field's type. Unbind nulls all six so the fragment
 * holds no view references after its view is gone.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class AddVehicleOtherInfoFragment$$ViewBinder<T extends AddVehicleOtherInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error Butter Knife raises when the id is
    // absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.add_car_other_spFuel, "field 'rgFuelType'");
    target.rgFuelType = finder.<RadioGroup>castView(view, R.id.add_car_other_spFuel, "field 'rgFuelType'");
    view = finder.findRequiredView(source, R.id.add_car_other_spYOM, "field 'spYom'");
    target.spYom = finder.<Spinner>castView(view, R.id.add_car_other_spYOM, "field 'spYom'");
    view = finder.findRequiredView(source, R.id.add_vehicle_other_last_service_date, "field 'mLastServiceDate'");
    target.mLastServiceDate = finder.<EditText>castView(view, R.id.add_vehicle_other_last_service_date, "field 'mLastServiceDate'");
    view = finder.findRequiredView(source, R.id.add_vehicle_distance, "field 'mDistance'");
    target.mDistance = finder.<EditText>castView(view, R.id.add_vehicle_distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.add_vehicle_reg_no, "field 'mRegNo'");
    target.mRegNo = finder.<EditText>castView(view, R.id.add_vehicle_reg_no, "field 'mRegNo'");
    view = finder.findRequiredView(source, R.id.bn_add_car, "field 'mBnAddCar'");
    target.mBnAddCar = finder.<Button>castView(view, R.id.bn_add_car, "field 'mBnAddCar'");
  }

  @Override
  public void unbind(T target) {
    target.rgFuelType = null;
    target.spYom = null;
    target.mLastServiceDate = null;
    target.mDistance = null;
    target.mRegNo = null;
    target.mBnAddCar = null;
  }
}
