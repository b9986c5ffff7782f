/*
 * Binds DropActivity's four view fields to the inflated layout and clears them again. bind looks
 * up each required view by id, casts it to the field's widget type and stores it on the target.
 * unbind nulls the same four fields, so it must follow bind, and the fields are unusable after it.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class DropActivity$$ViewBinder<T extends DropActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		// The quoted text names the field in the error raised when the id is missing or the view
		// has another type.
		view = (View) finder.findRequiredView(source, R.id.bn_add_drop, "field 'btnDrop'");
		target.btnDrop = (Button) finder.castView(view, R.id.bn_add_drop, "field 'btnDrop'");
		view = (View) finder.findRequiredView(source, R.id.ed_drop_date, "field 'edDropDate'");
		target.edDropDate = (EditText) finder.castView(view, R.id.ed_drop_date, "field 'edDropDate'");
		view = (View) finder.findRequiredView(source, R.id.ed_drop_time, "field 'edDropTime'");
		target.edDropTime = (EditText) finder.castView(view, R.id.ed_drop_time, "field 'edDropTime'");
		view = (View) finder.findRequiredView(source, R.id.ed_drop_addr, "field 'edDropAddr'");
		target.edDropAddr = (EditText) finder.castView(view, R.id.ed_drop_addr, "field 'edDropAddr'");
	}

	@Override
	public void unbind(T target) {
		target.btnDrop = null;
		target.edDropDate = null;
		target.edDropTime = null;
		target.edDropAddr = null;
	}
}
