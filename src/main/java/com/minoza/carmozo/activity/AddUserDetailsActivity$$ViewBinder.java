/*
 * Binds the five views of AddUserDetailsActivity's layout into that activity's fields and clears
 * them again; bind looks up each view by resource id and casts it to the field's type, and unbind
 * nulls the same fields.
 */
package com.minoza.carmozo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.minoza.carmozo.R;
import com.minoza.carmozo.ui.SingleIconEditText;

public class AddUserDetailsActivity$$ViewBinder<T extends AddUserDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids fails here, with the quoted
   * field name in the error, before the activity can use the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adduser_edUName, "field 'edUName'");
    target.edUName = finder.castView(view, R.id.adduser_edUName, "field 'edUName'");
    view = finder.findRequiredView(source, R.id.adduser_edEmail, "field 'edEmail'");
    target.edEmail = finder.castView(view, R.id.adduser_edEmail, "field 'edEmail'");
    view = finder.findRequiredView(source, R.id.add_user_bnGoogle, "field 'bnGoogle'");
    target.bnGoogle = finder.castView(view, R.id.add_user_bnGoogle, "field 'bnGoogle'");
    view = finder.findRequiredView(source, R.id.chk_terms_conds, "field 'chkTermsPrivacy'");
    target.chkTermsPrivacy = finder.castView(view, R.id.chk_terms_conds, "field 'chkTermsPrivacy'");
    view = finder.findRequiredView(source, R.id.txt_terms_conds, "field 'txtTermsConds'");
    target.txtTermsConds = finder.castView(view, R.id.txt_terms_conds, "field 'txtTermsConds'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.edUName = null;
    target.edEmail = null;
    target.bnGoogle = null;
    target.chkTermsPrivacy = null;
    target.txtTermsConds = null;
  }
}
