/*
 * Binds the eight view fields of MyCarsAddDetailsFragment to views looked up by id in the given
 * source, and clears them again. bind finds each view with findRequiredView and casts it to the
 * field's type with castView. The quoted field name lets the finder name the field when a view is
 * missing. unbind sets the same eight fields to null so the fragment stops holding the views.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class MyCarsAddDetailsFragment$$ViewBinder<T extends com.minoza.carmozo.activity.fragment.MyCarsAddDetailsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls is a lookup by resource id followed by a cast to the declared field type,
   * so a layout whose view has another type fails here rather than later in the fragment.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mycars_lstcar_color, "field 'edit_color'");
    target.edit_color = finder.castView(view, R.id.mycars_lstcar_color, "field 'edit_color'");
    view = finder.findRequiredView(source, R.id.mycarsdetails_name, "field 'txtCarName'");
    target.txtCarName = finder.castView(view, R.id.mycarsdetails_name, "field 'txtCarName'");
    view = finder.findRequiredView(source, R.id.mycarsdetails_regno, "field 'edCarRegno'");
    target.edCarRegno = finder.castView(view, R.id.mycarsdetails_regno, "field 'edCarRegno'");
    view = finder.findRequiredView(source, R.id.mycarsdetails_dstrun, "field 'edDstRun'");
    target.edDstRun = finder.castView(view, R.id.mycarsdetails_dstrun, "field 'edDstRun'");
    view = finder.findRequiredView(source, R.id.mycarsdetails_lstsrv, "field 'edLstSrv'");
    target.edLstSrv = finder.castView(view, R.id.mycarsdetails_lstsrv, "field 'edLstSrv'");
    view = finder.findRequiredView(source, R.id.btnAddCardetails, "field 'btnAddDetails'");
    target.btnAddDetails = finder.castView(view, R.id.btnAddCardetails, "field 'btnAddDetails'");
    view = finder.findRequiredView(source, R.id.mycarsdetails_image, "field 'imgMyCar'");
    target.imgMyCar = finder.castView(view, R.id.mycarsdetails_image, "field 'imgMyCar'");
    view = finder.findRequiredView(source, R.id.fmeAddCar, "field 'frameAddCar'");
    target.frameAddCar = finder.castView(view, R.id.fmeAddCar, "field 'frameAddCar'");
  }

  /**
   * Must clear every field that bind set, so that no view outlives the layout it came from.
   */
  @Override public void unbind(T target) {
    target.edit_color = null;
    target.txtCarName = null;
    target.edCarRegno = null;
    target.edDstRun = null;
    target.edLstSrv = null;
    target.btnAddDetails = null;
    target.imgMyCar = null;
    target.frameAddCar = null;
  }
}
