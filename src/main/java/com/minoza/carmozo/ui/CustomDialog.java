/*
 * Shows a dialog with no title bar, built from the custom_dialog layout, with a title, a message
 * and either one button or two. The constructor used picks the mode: the single-button forms store
 * buttonText and the two-button form stores a left and a right text. onCreate reads these to fill
 * the views bound through ButterKnife. The setters change those views afterwards, so they work
 * only after onCreate has run.
 */
package com.minoza.carmozo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.minoza.carmozo.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    public Button left, right;
    public Activity activity;
    public Dialog dialog;
    private String title;
    private String text;
    private String buttonText;
    /**
     * Message size in sp. onCreate applies it only when it is above zero, so 0 keeps the size from
     * the layout.
     */
    private int textSize;
    private String leftButtonText;
    private String rightButtonText;

    @Bind(R.id.btn_left) Button btnLeft;
    @Bind(R.id.btn_right) Button btnRight;
    @Bind(R.id.txt_dialog) TextView txtDialog;
    @Bind(R.id.txt_title) TextView txtTitle;

    public CustomDialog(Activity activity, String title, String text, String singleButtonText) {
        super(activity);
        this.title = title;
        this.text = text;
        this.buttonText = singleButtonText;
        this.textSize = 18;
    }

    public CustomDialog(Activity activity, String title, String text, String singleButtonText, int textSize) {
        super(activity);
        this.title = title;
        this.text = text;
        this.buttonText = singleButtonText;
        this.textSize = textSize;
    }

    public CustomDialog(Activity activity, String title, String text, String leftButtonText, String rightButtonText) {
        super(activity);
        this.title = title;
        this.text = text;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.textSize = 18;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        // Fills the @Bind fields from the content view just set; every view access below depends
        // on this having run first.
        ButterKnife.bind(this);
        txtTitle.setText(title);
        if (textSize > 0) {
            txtDialog.setTextSize(textSize);
        }
        txtDialog.setText(text);

        // A non-null buttonText means a single-button constructor was used, and its text goes on
        // the right button.
        if (buttonText != null) {
            btnRight.setText(buttonText);
        } else {
            btnLeft.setText(leftButtonText);
            btnRight.setText(rightButtonText);
        }

        // The left button is shown and given a click listener only in two-button mode; otherwise
        // it keeps the visibility the layout gives it.
        if (leftButtonText != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(this);
        }
        btnRight.setOnClickListener(this);
    }

    public void setDialogTitle(String title) {
        txtTitle.setText(title);
    }

    public void setDialogText(String text) {
        txtDialog.setText(text);
    }

    public void setSingleButtonText(String text) {
        btnRight.setText(text);
    }

    public void setLeftRightButtonText(String left, String right) {
        btnLeft.setText(left);
        btnRight.setText(right);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses the dialog, and a click does nothing else.
        switch (v.getId()) {
            case R.id.btn_right:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

}
