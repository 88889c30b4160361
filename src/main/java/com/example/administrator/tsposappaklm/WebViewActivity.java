package com.example.administrator.tsposappaklm;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the backend's page that nType names. 4 is the service agreement and privacy policy.
 */
public class WebViewActivity extends BaseActivity {
    public static int nType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.webview);
        if (nType == 4) {
            webView.loadUrl(Global.ServerUrl + "/paper.html");
        }
    }
}
