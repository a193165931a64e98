/*
 * A display-only row with a left icon and a right text, filled from XML attributes at
 * construction. The constructor reads the icon, the text and an optional support flag string,
 * inflates the layout into this view, and applies them. It offers no setters, so the content is
 * fixed once built.
 */
package com.quavorix.fz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.tools.StringUtil;
import com.quavorix.fz.widget.autolayout.AutoLinearLayout;

public class CommonTextView extends AutoLinearLayout {


    private Context context;
    private View view;
    private Drawable mLeftImgDrawable;
    /**
     * suppert holds the ctvSupport attribute; only whether it is empty matters.
     */
    private String mRightTextString, suppert;
    private ImageView mLeftImg;
    private TextView mRightText;

    public CommonTextView(Context context) {
        this(context, null);
    }

    public CommonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTextView);
        mLeftImgDrawable = array.getDrawable(R.styleable.CommonTextView_ctvLeftImg);
        mRightTextString = array.getString(R.styleable.CommonTextView_ctvText);
        suppert = array.getString(R.styleable.CommonTextView_ctvSupport);
        array.recycle();
        // The attribute values were copied into fields before recycle, so initView can use them
        // after the TypedArray is released.
        initLayoutInflater();
    }

    private void initLayoutInflater() {
        LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching the inflated layout to this returns this row, so the lookups in initView
        // search only its own subtree.
        view = mLayoutInflater.inflate(R.layout.view_common_imgtext, this);
        initView();
    }

    private void initView() {
        mLeftImg = view.findViewById(R.id.left_img);
        mRightText = view.findViewById(R.id.text_edit_context);
        mLeftImg.setImageDrawable(mLeftImgDrawable);
        mRightText.setText(mRightTextString);
        // Any non-empty ctvSupport value switches the right text to a fixed hex colour. An absent
        // or empty value keeps the colour set in the layout.
        if (!StringUtil.isEmpty(suppert)) {
            mRightText.setTextColor(Color.parseColor("#24c5de"));
        }
    }
}
