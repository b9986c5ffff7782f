/*
 * Connects the four views of the CustomDialog layout to its btnLeft, btnRight, txtDialog and
 * txtTitle fields. bind looks up each view by id in source and casts it to the field's type, and
 * unbind clears the fields again.
 */
package com.minoza.carmozo.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class CustomDialog$$ViewBinder<T extends com.minoza.carmozo.ui.CustomDialog> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the quoted field name is
        // used in that error message.
        view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
        target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
        view = finder.findRequiredView(source, R.id.txt_dialog, "field 'txtDialog'");
        target.txtDialog = finder.castView(view, R.id.txt_dialog, "field 'txtDialog'");
        view = finder.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txt_title, "field 'txtTitle'");
    }

    /**
     * Drops the target's references to the views so the dialog object no longer holds them.
     */
    @Override public void unbind(T target) {
        target.btnLeft = null;
        target.btnRight = null;
        target.txtDialog = null;
        target.txtTitle = null;
    }
}
