package com.welretia.sdk.utils.newDialog;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the extra WEB_URL, titled with the extra WEB_TITLE.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the starting Intent. The activity keeps no state of its own, so a
        // recreation loads the page again.
        setTitle(getIntent().getStringExtra("WEB_TITLE"));
        WebView webView = new WebView(this);
        // Links open here, not in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
        setContentView(webView);
    }
}
