/*
 * Binds the six view fields of PickServiceTypeFragment to views in an inflated layout, and clears
 * them again. bind looks up each view by resource id through ButterKnife's required-view lookup
 * and casts it to the field's widget type. unbind nulls the same six fields so the fragment no
 * longer holds those views.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PickServiceTypeFragment$$ViewBinder<T extends PickServiceTypeFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines finds one view by id in source and then casts it. The quoted field
     * description is what the finder reports if the id is absent or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgadd_repairs, "field 'imgAddRepair'");
        target.imgAddRepair = (ImageView) finder.castView(view, R.id.imgadd_repairs, "field 'imgAddRepair'");
        view = (View) finder.findRequiredView(source, R.id.imgpickup_drop, "field 'imgPickDrop'");
        target.imgPickDrop = (ImageView) finder.castView(view, R.id.imgpickup_drop, "field 'imgPickDrop'");
        view = (View) finder.findRequiredView(source, R.id.bn_continue_booking, "field 'btnBook'");
        target.btnBook = (Button) finder.castView(view, R.id.bn_continue_booking, "field 'btnBook'");
        view = (View) finder.findRequiredView(source, R.id.add_extra_notes, "field 'edExtraNotes'");
        target.edExtraNotes = (EditText) finder.castView(view, R.id.add_extra_notes, "field 'edExtraNotes'");
        view = (View) finder.findRequiredView(source, R.id.txtadd_repair, "field 'txtAddRepair'");
        target.txtAddRepair = (TextView) finder.castView(view, R.id.txtadd_repair, "field 'txtAddRepair'");
        view = (View) finder.findRequiredView(source, R.id.txtpickndrop, "field 'txtPickDrop'");
        target.txtPickDrop = (TextView) finder.castView(view, R.id.txtpickndrop, "field 'txtPickDrop'");
    }

    /**
     * Clears exactly the fields bind sets, so a binding added to or removed from bind must also
     * change here.
     */
    @Override public void unbind(T target) {
        target.imgAddRepair = null;
        target.imgPickDrop = null;
        target.btnBook = null;
        target.edExtraNotes = null;
        target.txtAddRepair = null;
        target.txtPickDrop = null;
    }
}
