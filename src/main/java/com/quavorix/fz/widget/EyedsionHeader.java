package com.quavorix.fz.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavorix.fz.R;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

import java.util.Map;

/**
 * Header bar with a back button on the left, a title in the centre and a text or an image on the
 * right.
 */
public class EyedsionHeader extends AutoRelativeLayout {

    private ImageView header_left;
    private TextView header_center;
    public ImageView header_right_img;
    public TextView header_right_tv;

    public EyedsionHeader(Context context) {
        this(context, null);
    }

    public EyedsionHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EyedsionHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_eyedsion_header, this);
        header_left = (ImageView) findViewById(R.id.header_left);
        header_center = (TextView) findViewById(R.id.header_center);
        header_right_img = (ImageView) findViewById(R.id.header_right_img);
        header_right_tv = (TextView) findViewById(R.id.header_right_tv);
    }

    /**
     * Fills the bar from the map. "left": present shows the back arrow, a tap finishes the
     * activity; absent hides it. "center": the title text. "right": a String shows as text in
     * header_right_tv, an Integer as the drawable of header_right_img; absent hides both. Callers
     * attach their own listeners to the right views afterwards.
     */
    public void setHeaderView(final Activity activity, Map map) {
        if (map.containsKey("left")) {
            header_left.setVisibility(View.VISIBLE);
            header_left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } else {
            header_left.setVisibility(View.GONE);
        }

        header_center.setText((String) map.get("center"));

        Object right = map.get("right");
        header_right_img.setVisibility(View.GONE);
        header_right_tv.setVisibility(View.GONE);
        if (right instanceof Integer) {
            header_right_img.setImageResource((Integer) right);
            header_right_img.setVisibility(View.VISIBLE);
        } else if (right != null) {
            header_right_tv.setText(right.toString());
            header_right_tv.setVisibility(View.VISIBLE);
        }
    }
}
