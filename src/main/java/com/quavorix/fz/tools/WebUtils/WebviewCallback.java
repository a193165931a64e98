/*
 * Receives the two results of a WebJsUtils load: the page HTML and the script result.
 */
package com.quavorix.fz.tools.WebUtils;

public interface WebviewCallback {
    public void htmlCallback(String html);
    public void jsCallback(String str);
}
