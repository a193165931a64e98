/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.quavorix.fz.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputManage {


    public static void closeInput(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//判断输入法是否处于激活状态
            // The view's application window token tells the input method which window's keyboard
            // to hide.
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);// 隐藏软键盘
        }
    }

}
