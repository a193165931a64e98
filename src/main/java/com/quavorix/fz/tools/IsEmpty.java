/*
 * Checks whether text widgets hold an empty string and formats numbers with two decimals.
 */
package com.quavorix.fz.tools;

import android.widget.EditText;
import android.widget.TextView;

import com.quavorix.fz.widget.CommonEditView;

import java.text.DecimalFormat;

public class IsEmpty {

    /**
     * 检查editText是否为空
     */
    public static boolean EditIsEmpty(EditText editText) {
        if (editText == null) {
            return true;
        } else {
            // Only an exact empty string counts; a field with only spaces is not empty.
            if ("".equals(editText.getText().toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 检查editLayout中的editText是否为空
     */
    public static boolean EditIsEmpty(CommonEditView editText) {
        if (editText == null) {
            return true;
        } else {
            // Compares the toString() of the object returned by getEditText() with "", not the
            // text read through getText().
            if ("".equals(editText.getEditText().toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 检查TextView中是否为空
     */
    public static boolean TextIsEmpty(TextView textView) {
        if (textView == null) {
            return true;
        } else {
            if ("".equals(textView.getText().toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 保留两位小数
     */
    public static String getTwoDecimal(double value) {
        // For example, 12 gives "12.00" and 0.5 gives "0.50"; the "0" before the point keeps a
        // leading zero.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(value);
    }
}
