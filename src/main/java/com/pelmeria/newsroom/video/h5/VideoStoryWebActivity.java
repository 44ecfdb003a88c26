/*
 * Shows one video story's H5 detail page. The launching intent gives a base url and a storyId,
 * which are joined as url/storyId and loaded in the WebView. Views come from @BindView fields
 * rather than findViewById, and initData reads the intent and then sets up the WebView. The
 * JsObject bridge, which offers close, close with RESULT_OK and a user-info JSON, is installed
 * only when the base url shares the H5 origin. Even then, getUserInfo returns "{}" for any page
 * that started outside that origin. The back key always closes the activity.
 */
package com.pelmeria.newsroom.video.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.common.utils.WebViewAuthUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 视频故事详情
 */
public class VideoStoryWebActivity extends KJFragmentActivity{
    @BindView(id = R.id.detail_video_story_web)
    private WebView mNewsWebView;

    @BindView(id = R.id.loading_Layout)
    private RelativeLayout loadLy;//加载布局
    private boolean isRefresh = false;
    // Whether the page now in the web view is one of the app's H5 pages, which may read the user's
    // token; the interface is added only when the first page is one.
    private volatile boolean trustedPage = true;

    @BindView(id = R.id.network_load_fail_ly)
    private LinearLayout networkLoadFailLy;//加载失败布局
    @BindView(id = R.id.network_refresh,click = true)
    private Button networkFefresh;//刷新按钮

    @BindView(id = R.id.server_busy_ly)
    private LinearLayout serverBusyLy;//服务器繁忙布局

    @BindView(id = R.id.busy_refresh,click = true)
    private Button busyRefresh;//刷新按钮

    private Activity aty;
    /**
     * Both are replaced from intent extras in initData. getStringExtra gives null for a missing
     * extra, and null joins into the URL as the text "null".
     */
    private String url = "";
    private String storyId = "";


    @Override
    protected void setContent() {
        this.setContentView(R.layout.h5_video_story_detail_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        aty = this;

    }


    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // The caller must supply both "url" and "storyId", because initView joins them into the
        // page address.
        url = intent.getStringExtra("url");
        storyId = intent.getStringExtra("storyId");
        StatusBarUtil.setStatusBarColorBlue(this);
        initView();

    }

    /**
     * 初始化组件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        WebSettings webSettings = mNewsWebView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(true);//设置可以访问内容
        webSettings.setAllowFileAccess(true);//是否可以访问本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);//是否允许通过 file url 加载的 Javascript 读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过 file url 加载的 Javascript 可以访问其他的源,包括其他的文件和 http,https 等其他的源
        // setMixedContentMode exists only from API 21, hence the guard. Compatibility mode lets an
        // https page load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//传码

        //地址
        WebViewAuthUtil.loadUrl(mNewsWebView, url + "/" + storyId);

        // Checks the base url, not the joined address. For example, a base url ending in /detail
        // with storyId 42 loads …/detail/42, and the bridge is added only if the base url matches
        // the H5 origin.
        if (isH5Url(url)) {
            mNewsWebView.addJavascriptInterface(new JsObject(), "JsObject");
        }
        mNewsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        mNewsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Re-evaluated on every navigation, so following a link off the H5 origin makes
                // getUserInfo return "{}".
                trustedPage = isH5Url(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading overlay after each finished load, whether or not it succeeded.
                loadLy.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                isRefresh = true;
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Compares a URL with the app's H5 base URL through UrlUtil.isSameOrigin. The same check
     * decides both whether the bridge is installed and the value of trustedPage.
     */
    private boolean isH5Url(String target) {
        return UrlUtil.isSameOrigin(UrlUtil.getH5Url(this), target);
    }

    /**
     * Page script calls these methods on a WebView background thread, so trustedPage is declared
     * volatile.
     */
    private class JsObject {
        @JavascriptInterface
        public void atyFinish() {
            finish();
        }

        @JavascriptInterface
        public void atyReload() {
            // The result is set before finish, so that the launching screen sees RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public String getUserInfo(){
            if (!trustedPage) {
                return "{}";
            }
            Gson gson = new Gson();
            Map<String,Object> map = new HashMap<>();
            // The JSON is the same shape as on the create screen: fixed deviceType "2" and version
            // "v1", plus the stored token, userId and username.
            map.put("deviceType","2");
            map.put("version","v1");
            map.put("access_token", DataStoreUtil.getAccessToken(VideoStoryWebActivity.this));
            map.put("userId",DataStoreUtil.getUserId(VideoStoryWebActivity.this));
            map.put("username",DataStoreUtil.getUsername(VideoStoryWebActivity.this));
            return gson.toJson(map);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of going back through the web history. Other keys
        // return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
