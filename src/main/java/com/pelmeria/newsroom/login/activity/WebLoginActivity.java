/*
 * Hosts a WebView that loads the URL passed in the launching intent under the key "url". When a
 * page finishes loading and has the same scheme, host and port as that URL, it injects a
 * JavaScript object whose getUserInfo function returns the stored access token. initData relies on
 * initWidget having already looked up and configured webView. startUrl is set before the first
 * load starts, so page callbacks can compare against it. The back icon closes the screen.
 */
package com.pelmeria.newsroom.login.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.WebViewAuthUtil;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class WebLoginActivity extends KJFragmentActivity {

    private WebView webView;
    /**
     * 返回键
     */
    private ImageView backIv;
    private ProgressBar progressBar;

    /**
     * The script is rebuilt on each same-origin page finish, so it carries the token stored at
     * that moment.
     */
    private String jsClass;

    /**
     * This is the origin reference for token injection; while it is null, isSameOrigin returns
     * false and nothing is injected.
     */
    private String startUrl;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_web_login);
    }

    @Override
    protected void initWidget() {
        StatusBarUtil.setStatusBarColorWhite(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setBuiltInZoomControls(true); //页面内容是否可以放大缩小(多数为true)
        webSettings.setUseWideViewPort(true); //让html的宽度跟屏幕一致
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only pages sharing the start URL's origin get the token; a page reached on
                // another host finishes without injection.
                if (isSameOrigin(url, startUrl)) {
                    jsClass = "var JsObject = {\"getUserInfo\": function() {  return { \"access_token\":\"" +
                            DataStoreUtil.getAccessToken(WebLoginActivity.this) + "\" } } }";
                    // Loading a javascript: URL runs the script in the current page, so that
                    // page's scripts can call JsObject.getUserInfo().
                    webView.loadUrl("javascript:" + jsClass);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView load every navigated link itself rather than
                // handing it elsewhere.
                return false;
            }
        });

    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        startUrl = url;
        WebViewAuthUtil.loadUrl(webView,url);
    }

    /**
     * Scheme and host are compared case-insensitively and ports exactly, and a url without scheme
     * or host never matches. Uri.getPort() gives -1 when no port is written, so a URL without a
     * port and one with an explicit default port count as different origins.
     */
    private static boolean isSameOrigin(String url, String other) {
        if (url == null || other == null) {
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(other);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIv) {
            finish();
        }
    }
}
