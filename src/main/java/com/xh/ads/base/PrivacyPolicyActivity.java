/*
 * Shows the privacy policy in a WebView that is built in code and placed into the layout's
 * container. The address comes from the "privacyUrl" entry of the SdkConfig chosen by the
 * "xh_plat_name" meta-data, with a built-in fallback when that entry is missing or empty. When a
 * page finishes loading, injected JavaScript replaces the %应用%, %主体% and %联系% placeholders in the
 * body with the appName, company and contact entries of the same config. onCreate inflates the
 * layout before loading, and onDestroy detaches and destroys the WebView.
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

public class PrivacyPolicyActivity extends Activity {
    private static final String TAG = "PrivacyPolicyActivity";
    private WebView webView;
    private FrameLayout webContainer;
    private final String language = "zh-CN";

    /**
     * 转义后放进 JavaScript 单引号字符串中
     */
    private static String escapeJs(String s) {
        // A null input stays null; the caller replaces a missing value with "" first.
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s, which stays inside the single-quoted
        // JavaScript literal.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void loadPolicy() {
        // 加载配置
        AdManager.SdkConfig config = AdManager.getSdkConfig(AppHelper.getMetaData(this, "xh_plat_name"));
        // Treats a null entry and an empty string the same way, and in both cases uses the
        // fallback address.
        String url = config.params.get("privacyUrl");
        if (url == null || url.equals("")) {
            url = "http://static.example/g/common/privacyandservice.html";
        }
        // 加载策略的方法，假使提供多语言，可以根据系统或者分配的语言加载
        webContainer = findViewById(R.id.web_view_container);
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        // 启用 JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置 WebViewClient 以处理页面加载完成事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                new StringBuilder().append("onPageFinished: ").append(url);
                // 页面加载完成后替换页面中的占位符
                if (config != null) {
                    String company = config.params.get("company");
                    String appName = config.params.get("appName");
                    String contact = config.params.get("contact");
                    // A missing entry is inserted as an empty string.
                    if (company == null) company = "";
                    if (appName == null) appName = "";
                    if (contact == null) contact = "";
                    new StringBuilder().append("onPageFinished: ").append(company).append(" ").append(appName).append(" ").append(contact);
                    // Each replace uses the g flag, so every occurrence of a placeholder is
                    // filled; writing innerHTML back re-parses the whole body three times.
                    webView.loadUrl("javascript:(function() { " +
                            "document.getElementsByTagName('body')[0].innerHTML = " +
                            "document.getElementsByTagName('body')[0].innerHTML.replace(/%应用%/g, '" + escapeJs(appName) + "');" +
                            "document.getElementsByTagName('body')[0].innerHTML = " +
                            "document.getElementsByTagName('body')[0].innerHTML.replace(/%主体%/g, '" + escapeJs(company) + "');" +
                            "document.getElementsByTagName('body')[0].innerHTML = " +
                            "document.getElementsByTagName('body')[0].innerHTML.replace(/%联系%/g, '" + escapeJs(contact) + "');" +
                            "  })()");
                }
                super.onPageFinished(view, url);
            }
        });
        // 将 WebView 添加到容器中
        webContainer.addView(webView);

        // Both branches load the same address, so the locale only affects which branch runs.
        String language = AppHelper.getLocale(this);
        new StringBuilder().append("当前语言：").append(language);

        // 根据语言加载网站，目前各语言使用同一地址
        if ("zh-CN".equals(language)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because loadPolicy looks up the container with
        // findViewById.
        setContentView(R.layout.activity_privacy_policy);
        // 加载隐私策略
        loadPolicy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called on it.
        webContainer.removeAllViews();
        // 清理 WebView
        webView.destroy();
    }
}
