/*
 * ButterKnife binder that fills the six view fields of PaymentFragment from an inflated view and
 * later clears them. bind must run before the fragment reads any of those fields, and unbind nulls
 * every field that bind set.
 */
package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PaymentFragment$$ViewBinder<T extends PaymentFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found by id with findRequiredView, which throws if source has no view with that
   * id; castView then casts it to the field's declared type. The quoted field name only feeds the
   * error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invoice_total_txt, "field 'mTotalInvoiceAmt'");
    target.mTotalInvoiceAmt = finder.castView(view, R.id.invoice_total_txt, "field 'mTotalInvoiceAmt'");
    view = finder.findRequiredView(source, R.id.payTM_row, "field 'mPayTM'");
    target.mPayTM = finder.castView(view, R.id.payTM_row, "field 'mPayTM'");
    view = finder.findRequiredView(source, R.id.payUmoney_row, "field 'mPayUMoney'");
    target.mPayUMoney = finder.castView(view, R.id.payUmoney_row, "field 'mPayUMoney'");
    view = finder.findRequiredView(source, R.id.citrus_row, "field 'mCitrusPay'");
    target.mCitrusPay = finder.castView(view, R.id.citrus_row, "field 'mCitrusPay'");
    view = finder.findRequiredView(source, R.id.pay_with_cash_row, "field 'mPayWithCash'");
    target.mPayWithCash = finder.castView(view, R.id.pay_with_cash_row, "field 'mPayWithCash'");
    view = finder.findRequiredView(source, R.id.ly_amount_main, "field 'mAmountLayout'");
    target.mAmountLayout = finder.castView(view, R.id.ly_amount_main, "field 'mAmountLayout'");
  }

  /**
   * Clears the same six fields bind set, so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mTotalInvoiceAmt = null;
    target.mPayTM = null;
    target.mPayUMoney = null;
    target.mCitrusPay = null;
    target.mPayWithCash = null;
    target.mAmountLayout = null;
  }
}
