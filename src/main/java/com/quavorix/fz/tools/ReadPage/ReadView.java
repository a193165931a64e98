/*
 * A TextView that, after each layout, cuts its text down to what fits in the visible height and
 * reports how many trailing characters were removed. The last visible line is found from the view
 * height minus padding and one line height, and the text is kept up to that line's end. The cut
 * count is stored in deleteNum and handed to the registered callback so the owner can move the
 * overflow to another page.
 */
package com.quavorix.fz.tools.ReadPage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quavorix.fz.tools.LogUtils;

@SuppressLint("AppCompatCustomView")
public class ReadView extends TextView {

    // 被移动到下一页的文字长度
    public int deleteNum = 0;

    private GetDelNumCallback delNumCallback;
    public ReadView(Context context) {
        super(context);
    }

    public ReadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(GetDelNumCallback delNumCallback) {
        this.delNumCallback = delNumCallback;
    }
    interface GetDelNumCallback {
        void call(int delNum);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        deleteNum = resize();
        // The callback is called on every layout pass, including passes where nothing was cut and
        // the count is zero.
        if (delNumCallback != null) {
            delNumCallback.call(deleteNum);
        }
        LogUtils.showLog("deleteNum", "" + deleteNum);
    }

    // 截掉超出可见区域的文字，返回被截掉的长度
    public int resize() {

        CharSequence text = getText();
        int charNum = getCharNum();

        CharSequence sequence = text.subSequence(0, charNum);
        setText(sequence);
        return text.length() - sequence.length();
    }

    public int getCharNum() {
        Layout layout = getLayout();
        int lineNum = getLineNum();
        return layout.getLineEnd(lineNum);
    }

    // 获取可见区域内最后一行的行号 用来截断行数
    public int getLineNum() {
        Layout layout = getLayout();
        // Example: height 500, padding 20 top and bottom, line height 40 gives y = 420; the line
        // at that offset is the last line kept.
        return layout.getLineForVertical(getHeight() - getPaddingTop() - getPaddingBottom() - getLineHeight());
    }
}
