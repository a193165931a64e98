package com.quavorix.fz.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.adapter.RecycleAdapter.BaseRecyCleAdapter;
import com.quavorix.fz.adapter.RecycleAdapter.MultiItemTypeAdapter;

/**
 * The rows of the choose-value wheel: the row at the choose index is shown larger and dark, the
 * others small and grey. Every row keeps the same height.
 */
public class TextAdapter extends BaseRecyCleAdapter<String> {
    private int chooseIndex;

    public TextAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    @Override
    protected void convert(int position, MultiItemTypeAdapter.ViewHolder holder, String s) {
        TextView text = (TextView) holder.getView(R.id.item_text);
        text.setText(s);
        if (position == chooseIndex) {
            text.setTextColor(Color.parseColor("#333333"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            text.setTextColor(Color.parseColor("#999999"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }
}
