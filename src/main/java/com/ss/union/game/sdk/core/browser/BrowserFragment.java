package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.valueAdded.ValueAddedServiceImpl;

/**
 * A web page inside the SDK. Links to http and https pages open in it; any other link is a deeplink
 * for the game.
 */
public class BrowserFragment extends BaseFragment<Void, BasePresenter> {
    private static final String KEY_URL = "url";
    private String url;
    private WebView webView;

    public static void show(String url) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        BrowserFragment fragment = new BrowserFragment();
        fragment.setArguments(arguments);
        new OperationBuilder(fragment).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_browser";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        url = arguments == null ? null : arguments.getString(KEY_URL);
        // The result reports whether a url arrived, for example false for a fragment created
        // without arguments.
        return url != null;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById("lg_browser_web");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                ValueAddedServiceImpl.getInstance().dispatchDeeplinkFromInner(link);
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById("lg_browser_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // true means back was used to go one page back; false hands back to the base class, as on
        // the first page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void loadData() {
        // webView is assigned in initView, so this load relies on initView having run first.
        webView.loadUrl(url);
    }
}
