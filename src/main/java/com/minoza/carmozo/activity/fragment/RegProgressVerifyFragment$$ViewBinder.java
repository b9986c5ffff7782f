/*
 * Binds the four views that RegProgressVerifyFragment uses (its code entry box, retry button and
 * two frame layouts) and releases them on unbind.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class RegProgressVerifyFragment$$ViewBinder<T extends RegProgressVerifyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these four ids fails here instead of
   * leaving a null field. castView then checks each view against its field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edConfirmationCode, "field 'edConfirmationCode'");
    target.edConfirmationCode = finder.castView(view, R.id.edConfirmationCode, "field 'edConfirmationCode'");
    view = finder.findRequiredView(source, R.id.reg_process_bnRetryRequest, "field 'bnRetry'");
    target.bnRetry = finder.castView(view, R.id.reg_process_bnRetryRequest, "field 'bnRetry'");
    view = finder.findRequiredView(source, R.id.ly_success_symbol, "field 'lySuccess'");
    target.lySuccess = finder.castView(view, R.id.ly_success_symbol, "field 'lySuccess'");
    view = finder.findRequiredView(source, R.id.ly_process_main, "field 'lyMain'");
    target.lyMain = finder.castView(view, R.id.ly_process_main, "field 'lyMain'");
  }

  /**
   * Nulls the same four fields that bind set, so the fragment no longer refers to the views.
   */
  @Override public void unbind(T target) {
    target.edConfirmationCode = null;
    target.bnRetry = null;
    target.lySuccess = null;
    target.lyMain = null;
  }
}
