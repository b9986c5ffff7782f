/*
 * Copies the button and the two input views of the booking date/time layout into the fragment's
 * fields when bound, and clears them on unbind. ButterKnife.bind in the fragment calls bind with
 * the inflated root view as source.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

/**
 * Class for ButterKnife view binding
 */
public class BookingDateTimeFragment$$ViewBinder<T extends BookingDateTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // bound layout, so every id here must exist there.
    view = (View) finder.findRequiredView(source, R.id.bn_continue, "field 'btnContinue'");
    target.btnContinue = finder.castView(view, R.id.bn_continue, "field 'btnContinue'");

    view = (View) finder.findRequiredView(source, R.id.ed_book_date, "field 'edBookDate'");
    target.edBookDate = finder.castView(view, R.id.ed_book_date, "field 'edBookDate'");

    view = (View) finder.findRequiredView(source, R.id.ed_book_time, "field 'edBookTime'");
    target.edBookTime = finder.castView(view, R.id.ed_book_time, "field 'edBookTime'");

  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views of a layout that is no longer
    // bound.
    target.btnContinue = null;
    target.edBookDate = null;
    target.edBookTime = null;
  }
}
