/*
 * Finds each of the twelve views that MyCarsItemInfoFragment uses by its resource id, casts it to
 * the field's type and stores it in that field. unbind sets the same twelve fields back to null.
 * bind has to run against the inflated layout before the fragment touches any of these fields. The
 * fragment does this through ButterKnife.bind in onCreateView.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class MyCarsItemInfoFragment$$ViewBinder<T extends MyCarsItemInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source, and the quoted text
   * names the field in the error if the id is absent. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_edit_car_info, "field 'imgEditCarInfo'");
    // The fields are assigned directly, so they must stay non-private in the fragment, which is in
    // the same package.
    target.imgEditCarInfo = finder.castView(view, R.id.img_edit_car_info, "field 'imgEditCarInfo'");
    view = finder.findRequiredView(source, R.id.mycars_name, "field 'txtCarName'");
    target.txtCarName = finder.castView(view, R.id.mycars_name, "field 'txtCarName'");
    view = finder.findRequiredView(source, R.id.mycars_regno, "field 'txtCarRegNo'");
    target.txtCarRegNo = finder.castView(view, R.id.mycars_regno, "field 'txtCarRegNo'");
    view = finder.findRequiredView(source, R.id.mycars_lstsrv_val, "field 'txtLstSrv'");
    target.txtLstSrv = finder.castView(view, R.id.mycars_lstsrv_val, "field 'txtLstSrv'");
    view = finder.findRequiredView(source, R.id.mycars_dstval, "field 'txtDstVal'");
    target.txtDstVal = finder.castView(view, R.id.mycars_dstval, "field 'txtDstVal'");
    view = finder.findRequiredView(source, R.id.btnAddCarDetails, "field 'btnAddCarDetails'");
    target.btnAddCarDetails = finder.castView(view, R.id.btnAddCarDetails, "field 'btnAddCarDetails'");
    // The field fmeAddCar is bound to the id fmeAddCar1, not to an id named fmeAddCar. A rename in
    // the layout has to keep this pairing.
    view = finder.findRequiredView(source, R.id.fmeAddCar1, "field 'fmeAddCar'");
    target.fmeAddCar = finder.castView(view, R.id.fmeAddCar1, "field 'fmeAddCar'");
    view = finder.findRequiredView(source, R.id.txt_profile_update, "field 'txtProfileUpdate'");
    target.txtProfileUpdate = finder.castView(view, R.id.txt_profile_update, "field 'txtProfileUpdate'");
    view = finder.findRequiredView(source, R.id.btnMakeDeflt, "field 'btnMakeDeflt'");
    target.btnMakeDeflt = finder.castView(view, R.id.btnMakeDeflt, "field 'btnMakeDeflt'");
    view = finder.findRequiredView(source, R.id.fmeMakeDeflt, "field 'fmeMakeDeflt'");
    target.fmeMakeDeflt = finder.castView(view, R.id.fmeMakeDeflt, "field 'fmeMakeDeflt'");
    view = finder.findRequiredView(source, R.id.mycars_image, "field 'imgMyCar'");
    target.imgMyCar = finder.castView(view, R.id.mycars_image, "field 'imgMyCar'");
    view = finder.findRequiredView(source, R.id.img_delete_car_info, "field 'imgDelCarInfo'");
    target.imgDelCarInfo = finder.castView(view, R.id.img_delete_car_info, "field 'imgDelCarInfo'");
  }

  /**
   * Clears every bound field so the fragment no longer holds its views. The order of the nulling
   * does not matter.
   */
  @Override public void unbind(T target) {
    target.imgEditCarInfo = null;
    target.txtCarName = null;
    target.txtCarRegNo = null;
    target.txtLstSrv = null;
    target.txtDstVal = null;
    target.btnAddCarDetails = null;
    target.fmeAddCar = null;
    target.txtProfileUpdate = null;
    target.btnMakeDeflt = null;
    target.fmeMakeDeflt = null;
    target.imgMyCar = null;
    target.imgDelCarInfo = null;
  }
}
