/*
 * Copies the seven views of RegProgressFragment's layout into that fragment's package-private
 * fields, and clears them again on unbind. bind looks up each id in the given source, fails if any
 * view is missing, casts it to the field's type and assigns it. unbind sets those same fields back
 * to null so the fragment no longer holds the views.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RegProgressFragment$$ViewBinder<T extends RegProgressFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one field. findRequiredView fails, quoting the field name, when the
   * id is absent from the layout. castView fails when the view's class does not match the field's
   * declared type, such as a Button found where a TextView is expected.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pbConfirmation, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.pbConfirmation, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.reg_process_bnCancelRequest, "field 'bnCancelRequest'");
    target.bnCancelRequest = finder.castView(view, R.id.reg_process_bnCancelRequest, "field 'bnCancelRequest'");
    view = finder.findRequiredView(source, R.id.reg_process_tvCounter, "field 'tvCounter'");
    target.tvCounter = finder.castView(view, R.id.reg_process_tvCounter, "field 'tvCounter'");
    view = finder.findRequiredView(source, R.id.reg_process_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.reg_process_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ly_success_symbol, "field 'lySuccess'");
    target.lySuccess = finder.castView(view, R.id.ly_success_symbol, "field 'lySuccess'");
    view = finder.findRequiredView(source, R.id.ly_process_main, "field 'lyMain'");
    target.lyMain = finder.castView(view, R.id.ly_process_main, "field 'lyMain'");
    view = finder.findRequiredView(source, R.id.txt_otp_manual, "field 'txtOtpManual'");
    target.txtOtpManual = finder.castView(view, R.id.txt_otp_manual, "field 'txtOtpManual'");
  }

  @Override public void unbind(T target) {
    target.mProgress = null;
    target.bnCancelRequest = null;
    target.tvCounter = null;
    target.tvNumber = null;
    target.lySuccess = null;
    target.lyMain = null;
    target.txtOtpManual = null;
  }
}
