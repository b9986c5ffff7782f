/*
 * Binds the fragment's six view fields to views in its inflated layout by resource id, and clears
 * them again. bind looks up each view as required and casts it to the field's declared type;
 * unbind nulls every field it set.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PickCentreOrDoorstepTypeFragment$$ViewBinder<T extends PickCentreOrDoorstepTypeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so an id missing from the source layout makes binding fail.
   * The quoted string names the field in that failure's message. The views are the two option
   * images, the continue button and three text labels.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_wash_centre, "field 'imgWashCentre'");
    target.imgWashCentre = finder.castView(view, R.id.img_wash_centre, "field 'imgWashCentre'");
    view = finder.findRequiredView(source, R.id.img_doorstep_wash, "field 'imgWashDoorstep'");
    target.imgWashDoorstep = finder.castView(view, R.id.img_doorstep_wash, "field 'imgWashDoorstep'");
    view = finder.findRequiredView(source, R.id.bn_continue_booking, "field 'btnBook'");
    target.btnBook = finder.castView(view, R.id.bn_continue_booking, "field 'btnBook'");
    view = finder.findRequiredView(source, R.id.txtwash_centre, "field 'txtAtCentre'");
    target.txtAtCentre = finder.castView(view, R.id.txtwash_centre, "field 'txtAtCentre'");
    view = finder.findRequiredView(source, R.id.txtwash_doorstep, "field 'txtDoorstep'");
    target.txtDoorstep = finder.castView(view, R.id.txtwash_doorstep, "field 'txtDoorstep'");
    view = finder.findRequiredView(source, R.id.pickone, "field 'txtPickOne'");
    target.txtPickOne = finder.castView(view, R.id.pickone, "field 'txtPickOne'");
  }

  /**
   * Clears exactly the six fields bind assigned, so the fragment keeps no references to its old
   * views once unbound.
   */
  @Override public void unbind(T target) {
    target.imgWashCentre = null;
    target.imgWashDoorstep = null;
    target.btnBook = null;
    target.txtAtCentre = null;
    target.txtDoorstep = null;
    target.txtPickOne = null;
  }
}
