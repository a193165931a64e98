/*
 * Shows one page inside a WebView under a header built from a map of slot names to contents.
 */
package com.quavorix.fz.activity.person;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavorix.fz.R;
import com.quavorix.fz.activity.BaseActivity;
import com.quavorix.fz.widget.EyedsionHeader;

import java.util.HashMap;

/**
 * 协议页：extras "url" 为页面地址，"title" 为标题
 */
public class AgrementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agrement);
        super.onCreate(savedInstanceState);

        HashMap<String, Object> map = new HashMap<>();
        map.put("left", "left");
        // The header's centre slot gets the title extra, and the left slot gets the marker "left".
        map.put("center", getIntent().getStringExtra("title"));
        ((EyedsionHeader) findViewById(R.id.header)).setHeaderView(this, map);

        WebView webView = (WebView) findViewById(R.id.agrement_web);
        // A plain WebViewClient keeps link taps loading in this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
