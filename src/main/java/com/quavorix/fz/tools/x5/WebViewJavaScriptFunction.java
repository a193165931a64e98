/*
 * Declares a single callback that receives a string tag when invoked.
 */
package com.quavorix.fz.tools.x5;

public interface WebViewJavaScriptFunction {

	void onJsFunctionCalled(String tag);

}
