/*
 * A labeled row with a left caption and a right text field. Both are filled from XML attributes at
 * construction. The constructor reads the left text, right hint and an optional maximum length,
 * then inflates the layout into this view and binds the two TextViews.
 */
package com.quavorix.fz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

public class CommonChooseView extends AutoRelativeLayout {

    private TextView mLeftTextView;
    private TextView mRightTextView;
    /**
     * Kept from the constructor; the inflation code reads getContext() instead.
     */
    private Context context;
    private View view;
    private String mRightHintString;
    private String mLeftTextString;
    private int mRightMaxLength;

    public CommonChooseView(Context context) {
        this(context, null);
    }

    public CommonChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonChooseView);
        mRightHintString = array.getString(R.styleable.CommonChooseView_ccvRightHint);
        mLeftTextString = array.getString(R.styleable.CommonChooseView_ccvLeftText);
        // The maximum length comes from a string attribute. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException. A missing value leaves 0, which initView
        // treats as no limit.
        String max = array.getString(R.styleable.CommonChooseView_ccvMaxLength);
        if (max != null) {
            mRightMaxLength = Integer.parseInt(max);
        }
        array.recycle();
        initLayoutInflater();
    }

    private void initLayoutInflater() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout and returns this view, so the later
        // findViewById calls search this view's own children.
        view = mLayoutInflater.inflate(R.layout.view_common_choose, this);
        initView();
    }

    private void initView() {
        mLeftTextView = (TextView) view.findViewById(R.id.common_choose_left_text);
        mRightTextView = (TextView) view.findViewById(R.id.common_choose_right_text);
        // A length filter replaces any filters set in the layout. For example, ccvMaxLength of 11
        // stops the right text at 11 characters.
        if (mRightMaxLength != 0) {
            mRightTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mRightMaxLength)});
        }
        mLeftTextView.setText(mLeftTextString);
        mRightTextView.setHint(mRightHintString);
    }

    public void setmRightTextString (String s) {
        // A null argument is ignored and the current text or hint is kept. An empty string does
        // clear it.
        if (s == null) return;
        mRightTextView.setText(s);
    }

    public void setmLeftTextString(String s) {
        mLeftTextView.setText(s);
    }
}
