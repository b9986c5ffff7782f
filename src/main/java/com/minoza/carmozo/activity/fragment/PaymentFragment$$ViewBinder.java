package com.minoza.carmozo.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class PaymentFragment$$ViewBinder<T extends PaymentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invoice_total_txt, "field 'mtotalInvoiceAmt'");
    target.mtotalInvoiceAmt = finder.castView(view, R.id.invoice_total_txt, "field 'mtotalInvoiceAmt'");
    view = finder.findRequiredView(source, R.id.payTM_row, "field 'mpayTM'");
    target.mpayTM = finder.castView(view, R.id.payTM_row, "field 'mpayTM'");
    view = finder.findRequiredView(source, R.id.payUmoney_row, "field 'mpayuMoney'");
    target.mpayuMoney = finder.castView(view, R.id.payUmoney_row, "field 'mpayuMoney'");
    view = finder.findRequiredView(source, R.id.citrus_row, "field 'mcitrusPay'");
    target.mcitrusPay = finder.castView(view, R.id.citrus_row, "field 'mcitrusPay'");
    view = finder.findRequiredView(source, R.id.pay_with_cash_row, "field 'mPayWithCash'");
    target.mPayWithCash = finder.castView(view, R.id.pay_with_cash_row, "field 'mPayWithCash'");
    view = finder.findRequiredView(source, R.id.ly_amount_main, "field 'mAmountLayout'");
    target.mAmountLayout = finder.castView(view, R.id.ly_amount_main, "field 'mAmountLayout'");
  }

  /**
   * Clears the same six fields, so the views must not be used after unbinding.
   */
  @Override public void unbind(T target) {
    target.mtotalInvoiceAmt = null;
    target.mpayTM = null;
    target.mpayuMoney = null;
    target.mcitrusPay = null;
    target.mPayWithCash = null;
    target.mAmountLayout = null;
  }
}
