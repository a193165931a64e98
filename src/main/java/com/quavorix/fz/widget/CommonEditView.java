/*
 * An input row with a left icon and a right EditText, configured from XML attributes. The
 * constructor reads the icon, hint, an optional maximum length and an input-type keyword, then
 * inflates the layout into this view and applies them to the EditText. The EditText can then be
 * read or set through the accessors.
 */
package com.quavorix.fz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class CommonEditView extends AutoLinearLayout {

    private ImageView mLeftImg;
    private EditText mRightText;
    private Context context;
    private View view;
    private Drawable mLeftImgDrawable;
    private String mRightHintString;
    /**
     * Zero means no length filter is installed.
     */
    private int mRightMaxLength = 0;
    /**
     * The code for the input mode: 0 keeps the layout's own type, 1 is numeric and 2 is password.
     */
    private int inputType = 0;

    public CommonEditView(Context context) {
        this(context, null);
    }

    public CommonEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonEditView);
        mLeftImgDrawable = array.getDrawable(R.styleable.CommonEditView_cevLeftImg);
        mRightHintString = array.getString(R.styleable.CommonEditView_cevRightHint);
        String typehint = array.getString(R.styleable.CommonEditView_cevInputType);
        String max = array.getString(R.styleable.CommonEditView_cevMaxLength);
        // The length is parsed from a string attribute, and a non-numeric value throws
        // NumberFormatException.
        if (max != null) {
            mRightMaxLength = Integer.parseInt(max);
        }
        // Only the exact strings num and pass are recognized. Any other value, like a missing one,
        // keeps mode 0 and the EditText's type from the layout.
        if (typehint == null) {
            inputType = 0;
        } else if ("num".equals(typehint)) {
            inputType = 1;
        } else if ("pass".equals(typehint)) {
            inputType = 2;
        }
        array.recycle();
        initLayoutInflater();
    }

    private void initLayoutInflater() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this returns this view, so both lookups in initView search this view's
        // subtree.
        view = mLayoutInflater.inflate(R.layout.view_common_edit, this);
        initView();
    }

    private void initView() {
        mLeftImg = (ImageView) view.findViewById(R.id.left_img);
        mRightText = (EditText) view.findViewById(R.id.text_edit_context);
        if (mRightMaxLength != 0) {
            mRightText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRightMaxLength)});
        }
        mLeftImg.setImageDrawable(mLeftImgDrawable);
        mRightText.setHint(mRightHintString);
        if (inputType == 1) {
            mRightText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            // The password variation alone does not hide the text already entered, so the
            // transformation method is set as well to mask the characters.
            mRightText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mRightText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Unlike the sibling row views, this setter does not ignore null and passes it directly to
     * setText.
     */
    public void setEditText(String s) {
        mRightText.setText(s);
    }

    public String getEditText() {
        return mRightText.getText().toString();
    }

    /**
     * Exposes the EditText itself so callers can add listeners or change its filters after
     * construction.
     */
    public EditText getEdit() {
        return mRightText;
    }
}
