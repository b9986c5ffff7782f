/*
 * Combines an icon and an editable text field: it inflates view_single_icon_text into this
 * FrameLayout and works on the EditText and ImageView it contains. Every constructor goes through
 * init. init inflates the layout first, then reads the XML attributes into fields, then finds the
 * child views and applies the hint, icon, input type and IME action to them. The public setters
 * and getText act on those child views, which exist once construction has finished.
 */
package com.minoza.carmozo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minoza.carmozo.R;

import java.util.IllegalFormatFlagsException;

public class SingleIconEditText extends FrameLayout {

    /**
     * mText, mIcon and mHint hold resource ids from the XML attributes, or -1 when an attribute is
     * missing.
     */
    private int mText;
    private int mIcon;
    private int mTextSize;
    private int mTextColor;
    private int mHint;
    /**
     * These hold names rather than InputType or EditorInfo constants, and init maps each name to
     * its flag.
     */
    private String mInputType = "text";
    private String mIMEoption = "done";
    private int mIconTextPadding;

    private int mIconHeight;
    private int mIconWidth;

    private EditText mTextView;
    private ImageView mIconImageView;

    public SingleIconEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SingleIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SingleIconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.view_single_icon_text, this);
        handleTypedArray(context, attrs);

        mTextView = (EditText) findViewById(R.id.text);
        mIconImageView = (ImageView) findViewById(R.id.icon);

        // getResourceId gives -1 for a missing hint, so the hint is set only when a real resource
        // id was read.
        if (mHint > 0)
            mTextView.setHint(mHint);
        mIconImageView.setImageResource(mIcon);

        // mInputType and mIMEoption come from attrs; created from code they stay text and done.
        // Values match ignoring case, and any other value throws during inflation.
        if (mInputType.equalsIgnoreCase("text")) {
            mTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (mInputType.equalsIgnoreCase("phone")) {
            mTextView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (mInputType.equalsIgnoreCase("email")) {
            // Email combines the text class with the email-address variation flag.
            mTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (mInputType.equalsIgnoreCase("date")) {
            // Date and time both map to the plain datetime class, so both get the same keyboard
            // type.
            mTextView.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else if (mInputType.equalsIgnoreCase("time")) {
            mTextView.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else {
            throw new IllegalFormatFlagsException("Input type not defined. It can be only Text/Phone/Email");
        }

        if (mIMEoption.equalsIgnoreCase("done")) {
            mTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (mIMEoption.equalsIgnoreCase("go")) {
            mTextView.setImeOptions(EditorInfo.IME_ACTION_GO);
        } else if (mIMEoption.equalsIgnoreCase("next")) {
            mTextView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (mIMEoption.equalsIgnoreCase("search")) {
            mTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            throw new IllegalFormatFlagsException("IME type not defined. It can be only Done/Go/Next/Search");
        }
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without attrs, every field keeps its default.
        if (attrs == null) {
            return;
        }

        // Reads only the attributes declared in the SingleIconText styleable, and each index below
        // is a position in that array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleIconText);

        mText = typedArray.getResourceId(R.styleable.SingleIconText_text, -1);
        mIcon = typedArray.getResourceId(R.styleable.SingleIconText_icon, -1);
        // getString returns the raw attribute value, which init then matches against the supported
        // names.
        mInputType = typedArray.getString(R.styleable.SingleIconText_inputType);
        mIMEoption = typedArray.getString(R.styleable.SingleIconText_imeOption);
        mHint = typedArray.getResourceId(R.styleable.SingleIconText_hint, -1);
        // Important to recycle any TypedArray that you get using {@code obtainStyledAttributes()}.
        typedArray.recycle();
    }

    /**
     * This overload takes a string resource id, while the CharSequence overload below takes
     * literal text.
     */
    public void setText(@StringRes int text) {
        mTextView.setText(text);
    }

    /**
     * Returns the current content of the inner EditText as a String.
     */
    public String getText(){
        return mTextView.getText().toString();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public void setIcon(@DrawableRes int icon) {
        mIconImageView.setImageResource(icon);
    }

    /**
     * Lets callers react to the IME action that init set on the keyboard, such as done or search.
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        mTextView.setOnEditorActionListener(onEditorActionListener);
    }


}
