/*
 * A labeled input row: a left text caption and a right EditText, configured from XML attributes.
 * The constructor reads the caption, hint, an optional maximum length and an input-type keyword,
 * and maps the keyword to a numeric mode. initView then applies each setting to the inflated
 * views. Callers set or read the field through the accessors, or take the EditText directly.
 */
package com.quavorix.fz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class CommonLeftStringEditView extends AutoRelativeLayout {

    private TextView mLeftText;
    private EditText mRightText;
    private Context context;
    private View view;
    private String mLeftString;
    private String mRightHintString;
    /**
     * Zero disables the length filter; a positive value caps the number of characters typed.
     */
    private int mRightMaxLength = 0;
    /**
     * The input mode code: 0 keeps the layout's own type, 1 is integer, 2 is password and 3 is
     * decimal.
     */
    private int inputType = 0;

    public CommonLeftStringEditView(Context context) {
        this(context, null);
    }

    public CommonLeftStringEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLeftStringEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonLeftStringEditView);
        mLeftString = array.getString(R.styleable.CommonLeftStringEditView_clsLeftText);
        mRightHintString = array.getString(R.styleable.CommonLeftStringEditView_clsRightHint);
        String typehint = array.getString(R.styleable.CommonLeftStringEditView_clsInputType);
        String max = array.getString(R.styleable.CommonLeftStringEditView_clsMaxLength);
        // The string attribute is parsed as an integer, so something like 6 gives a six-character
        // cap, and text that is not a number throws NumberFormatException.
        if (max != null) {
            mRightMaxLength = Integer.parseInt(max);
        }
        // The keyword must match num, pass or numberDecimal exactly, including case. Unmatched and
        // missing keywords both leave mode 0.
        if (typehint == null) {
            inputType = 0;
        } else if ("num".equals(typehint)) {
            inputType = 1;
        } else if ("pass".equals(typehint)) {
            inputType = 2;
        } else if ("numberDecimal".equals(typehint)) {
            inputType = 3;
        }
        // The TypedArray is recycled before inflation, because every value needed later has
        // already been copied into fields.
        array.recycle();
        initLayoutInflater();
    }

    private void initLayoutInflater() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this with attachment makes the returned view this row, so the following
        // lookups resolve ids inside it.
        view = mLayoutInflater.inflate(R.layout.view_common_left_string, this);
        initView();
    }

    private void initView() {
        // The caption view is found by the common_choose_left_text id, the same id
        // CommonChooseView uses, here looked up in the view_common_left_string layout.
        mLeftText = (TextView) view.findViewById(R.id.common_choose_left_text);
        mRightText = (EditText) view.findViewById(R.id.text_edit_context);
        if (mRightMaxLength != 0) {
            mRightText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRightMaxLength)});
        }
        mLeftText.setText(mLeftString);
        mRightText.setHint(mRightHintString);
        if (inputType == 1) {
            mRightText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 2) {
            mRightText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Setting the password variation does not mask text on its own, so the transformation
            // method replaces characters with dots.
            mRightText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (inputType == 3) {
            // Type 3 takes decimal numbers.
            mRightText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    public void setEditText(String s) {
        // A null value is skipped and the current content is kept, while an empty string still
        // clears the field.
        if (s == null) return;
        mRightText.setText(s);
    }

    public void setLeftString(String s) {
        mLeftText.setText(s);
    }

    public String getEditText() {
        // Returns an empty string rather than null when nothing has been typed, because getText
        // yields an Editable that converts to an empty string.
        return mRightText.getText().toString();
    }

    public EditText getEdit() {
        return mRightText;
    }
}
