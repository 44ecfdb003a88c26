/*
 * Shows an outside H5 page in a WebView. initVariables reads the URL and title from the launching
 * intent. initView sets up the WebView and the top-bar title. loadData passes the view and the URL
 * to WebViewAuthUtil. Both fields must be read before the other two hooks use them.
 */
package com.pelmeria.newsroom.common.activity;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.NewBaseActivity;
import com.pelmeria.newsroom.common.Constant;
import com.pelmeria.newsroom.common.utils.WebViewAuthUtil;

/**
 * 加载外链H5页面的WebView容器
 */
public class CommonWebViewActivity extends NewBaseActivity {

    private WebView mNewsWebView;
    private String url;
    private String title;
    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Either extra is null if the launching intent left it out, and that null is passed on
        // unchanged.
        url = intent.getStringExtra(Constant.COMMON_WEB_VIEW_URL);
        title = intent.getStringExtra(Constant.COMMON_WEB_VIEW_TITLE);
    }

    @Override
    protected void initView() {
        super.initView();
        mNewsWebView = (WebView) findViewById(R.id.wv_view);
        WebSettings mWebSettings = mNewsWebView.getSettings();

        //让WebView适应HTML页面，否则加载出来会只占页面的一半
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        mWebSettings.setBlockNetworkImage(false);// 支持自动加载图片
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptEnabled(true);
        // In compatibility mode an HTTPS page may load some insecure subresources, such as images,
        // as the platform decides.
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSaveFormData(true);// 保存表单数据
        mWebSettings.setUseWideViewPort(true);// 图片适配手机屏幕
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // The title comes from the extra read in initVariables, so that hook must have run first.
        setTopTitle(title);
    }

    @Override
    protected void loadData() {
        // Uses the WebView set up in initView, so mNewsWebView must already be assigned when this
        // runs.
        WebViewAuthUtil.loadUrl(mNewsWebView, url);
    }
    @Override
    public int setLayoutId() {
        // The layout must contain wv_view, or the lookup in initView gives null.
        return R.layout.activity_common_web_view;
    }

}
