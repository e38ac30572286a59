/*
 * Shows the user terms in a WebView that is built in code and added to the layout's container,
 * loading one fixed address whatever the locale. onCreate inflates the layout before loading, and
 * onDestroy detaches and destroys the WebView.
 */
package com.xh.ads.base;

import app.ad.AppHelper;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.cocos2d.xhsg.R;

public class TermsActivity extends Activity {
    private static final String TAG = "TermsActivity";
    private WebView webView;
    private FrameLayout webContainer;
    private final String language = "zh-CN";

    private void loadTerms() {
        // 加载协议的方法，假使提供多语言，可以根据系统或者分配的语言加载
        webContainer = findViewById(R.id.web_view_container);
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // 设置 WebViewClient
        webView.setWebViewClient(new WebViewClient());
        // 将 WebView 添加到容器中
        webContainer.addView(webView);

        String language = AppHelper.getLocale(this);
        new StringBuilder().append("当前语言：").append(language);

        // 根据语言加载网站，目前各语言使用同一地址
        if ("zh-CN".equals(language)) {
            webView.loadUrl("https://static.example/g/common/privacy-policy.html");
        } else {
            webView.loadUrl("https://static.example/g/common/privacy-policy.html");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before loadTerms, which needs the container view from this layout.
        setContentView(R.layout.activity_terms);
        // 加载用户协议
        loadTerms();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清理 WebView
        webContainer.removeAllViews();
        // Destroyed only after it has been removed from the container above.
        webView.destroy();
    }
}
