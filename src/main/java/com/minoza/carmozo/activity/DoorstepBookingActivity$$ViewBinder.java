/*
 * Binds the book button and the date, time and address fields of the doorstep booking layout to
 * the activity, and nulls them again on unbind. The activity's ButterKnife.bind(this) call runs
 * bind with the activity as source.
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
public class DoorstepBookingActivity$$ViewBinder<T extends DoorstepBookingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the activity's layout; findRequiredView otherwise fails with a message
    // naming the quoted field.
    view = (View) finder.findRequiredView(source, R.id.bn_add_booking, "field 'btnBook'");
    target.btnBook = finder.castView(view, R.id.bn_add_booking, "field 'btnBook'");

    view = (View) finder.findRequiredView(source, R.id.ed_book_date, "field 'edBookingDate'");
    target.edBookingDate = finder.castView(view, R.id.ed_book_date, "field 'edBookingDate'");

    view = (View) finder.findRequiredView(source, R.id.ed_book_time, "field 'edBookingTime'");
    target.edBookingTime = finder.castView(view, R.id.ed_book_time, "field 'edBookingTime'");

    view = (View) finder.findRequiredView(source, R.id.ed_book_addr, "field 'edBookingAddr'");
    target.edBookingAddr = finder.castView(view, R.id.ed_book_addr, "field 'edBookingAddr'");

  }

  @Override
  public void unbind(T target) {
    // Clearing all four fields stops the activity from holding views after unbinding.
    target.btnBook = null;
    target.edBookingDate = null;
    target.edBookingTime = null;
    target.edBookingAddr = null;
  }
}
