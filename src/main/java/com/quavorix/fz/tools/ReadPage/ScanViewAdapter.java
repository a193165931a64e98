/*
 * Fills page views for a reader from a list of page strings, applying day or night colours and an
 * optional text size. Each page's ReadView reports how many characters overflowed its height. The
 * callback then moves that tail to the start of the next page, or appends a new page if none
 * exists, so the list is repaginated as pages are shown. setTextSize and setBgColor save the
 * chosen value through LocalData before using it.
 */
package com.quavorix.fz.tools.ReadPage;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.quavorix.fz.R;
import com.quavorix.fz.bean.LocalData;
import com.quavorix.fz.bean.LocalInfo.LocalStatus;
import com.quavorix.fz.widget.autolayout.AutoRelativeLayout;

import java.util.ArrayList;

public class ScanViewAdapter extends PageAdapter {

    private Float size;
    public ArrayList<String> pages = new ArrayList<>();

    /**
     * 1为白天控件
     * 0为黑夜模式
     */
    private Integer method = 1;
    /**
     * -1为白昼模式背景色
     */
    private Integer bgColor = -1;
    Context context;

    public ScanViewAdapter(Context context, ArrayList pages, Integer bgColor, float size) {
        this.context = context;
        this.bgColor = bgColor;
        this.size = size;
        this.pages = pages;
    }

    @Override
    public void addContent(View view, int position) {
        final ReadView textView = (ReadView) view.findViewById(R.id.content);
        AutoRelativeLayout backLayout = (AutoRelativeLayout) view.findViewById(R.id.page_layout);
        if (method == 1) {
            // A parsed colour of opaque white is also -1, so it selects the default day background
            // too.
            if (bgColor == -1)
                backLayout.setBackgroundColor(context.getResources().getColor(R.color.read_bg));
            else
                backLayout.setBackgroundColor(bgColor);
            textView.setTextColor(context.getResources().getColor(R.color.black_333333));
        } else {
            backLayout.setBackgroundColor(context.getResources().getColor(R.color.night_read_bg));
            textView.setTextColor(context.getResources().getColor(R.color.night_text));
        }
        // 设置自定义的字体大小.
        if (size != null) {
            // The size is applied in raw pixels, not scaled units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        // Positions are one-based: position 1 shows pages.get(0).
        if (position - 1 >= 0 && position - 1 < getCount()){
            if (pages.size() > position - 1) {
                final String pageStr = pages.get(position - 1);
                // The callback is set before setText so the layout that follows the new text
                // reports back to it.
                textView.setCallback(new ReadView.GetDelNumCallback() {
                    @Override
                    public void call(int delNum) {
                        // 通过传值来更改字符位置以及更新adapter
                        if (textView.deleteNum > 0 && pageStr.length() > textView.deleteNum) {
                            String nextStr = pageStr.substring(pageStr.length() - textView.deleteNum, pageStr.length());
                            pages.set(position - 1,
                                    pageStr.substring(0, pageStr.length() - textView.deleteNum));
                            if (pages.size() > position) {
                                pages.set(position, nextStr + pages.get(position));
                            } else {
                                pages.add(nextStr);
                            }
                        }
                    }
                });
                textView.setText(pageStr);
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public View getView() {
        return LayoutInflater.from(context).inflate(R.layout.page_layout, null);
    }

    public void setNight() {
        // Takes effect on the next addContent; pages already filled keep their colours.
        method = 0;
    }

    public void setDay() {
        method = 1;
    }
    public void setTextSize(float size){
        LocalStatus localStatus = new LocalStatus();
        localStatus.setTextSize(String.valueOf(size));
        LocalData.saveLocalStatus(localStatus);
        this.size = size;
    }

    public void setBgColor(String colorStr){

        LocalStatus localStatus = new LocalStatus();
        localStatus.setBgColor(colorStr);
        LocalData.saveLocalStatus(localStatus);
        // Color.parseColor throws IllegalArgumentException for an unrecognised string, after that
        // string has already been saved.
        this.bgColor = Color.parseColor(colorStr);

    }

}
