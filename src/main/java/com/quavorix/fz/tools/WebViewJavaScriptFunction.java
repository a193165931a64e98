/*
 * Single-method callback that receives a tag string.
 */
package com.quavorix.fz.tools;

public interface WebViewJavaScriptFunction {

    void onJsFunctionCalled(String tag);

}
