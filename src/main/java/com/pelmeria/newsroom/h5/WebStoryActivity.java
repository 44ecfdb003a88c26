/*
 * Shows one story in a WebView and connects that page to the app. The page address is the intent's
 * url plus "/" plus storyId, and the trustedPage flag is recomputed before each load and at every
 * page start. That flag decides whether the JsObject bridge hands out the user's token and
 * profile. When loading reaches 100% on the same origin, the token and story id are pushed into
 * window.getTokenFromApp. The back key and horizontal flings call window.back() in the page, and
 * image picks for page file inputs come back through onActivityResult to the stored ValueCallback.
 */
package com.pelmeria.newsroom.h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.pelmeria.newsroom.base.BaseSwipeBackActivity;
import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.common.utils.WebViewAuthUtil;
import com.pelmeria.newsroom.story.activity.StoryBackReasonActivity;
import com.google.gson.Gson;

import java.util.HashMap;

public class WebStoryActivity extends BaseSwipeBackActivity implements View.OnClickListener{

    private static final String TAG = WebStoryActivity.class.getSimpleName();

    private WebView mNewsWebView;
    private RelativeLayout loadLy;
    private LinearLayout networkLoadFailLy;
    private Button networkFefresh;
    private Button busyRefresh;
    private GestureDetector mGesture;

    private String url = "";
    private String storyId = "";
    private volatile boolean trustedPage = false;
    /**
     * Pending callback for the older single-Uri file chooser; onActivityResult uses it only when
     * uploadMessageAboveL is null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser; onActivityResultAboveL must answer it and then clear
     * it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Kept apart from request code 100, which onActivityResult treats as the story-return screen.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_video_story_create_layout);

        // initData must run first, because initView builds the page address from url and storyId.
        initData();
        initView();

    }

    private void initData() {

        Intent i = getIntent();
        url = i.getStringExtra("url");
        storyId = i.getStringExtra("storyId");

        StatusBarUtil.setStatusBarColorWhite(this);
    }

    private void initView() {

        mNewsWebView = (WebView) findViewById(R.id.create_video_story_web);
        loadLy = (RelativeLayout) findViewById(R.id.loading_Layout);
        networkLoadFailLy = (LinearLayout) findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button) findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);
        busyRefresh = (Button) findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);

        // The loading overlay stays up until onPageFinished or a main-frame error hides it.
        loadLy.setVisibility(View.VISIBLE);

        WebSettings settings = mNewsWebView.getSettings();

        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkImage(false);//是否阻止网络图像
        // The WebView may read files, but the next two settings stop file: pages from reading
        // other files or other origins.
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Value 2 is WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, which lets some HTTP
        // subresources load inside an HTTPS page.
        settings.setMixedContentMode(2);//加载http的css页面文件.
        settings.setDomStorageEnabled(true);


        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(true);


        settings.setUseWideViewPort(true);      //将图片调整到适合webview的大小
        settings.setSupportZoom(true);          //支持缩放
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");

        mNewsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        Log.i(TAG, "url = " + url + "/" + storyId);

        // Trust is set before the load starts, so bridge calls made early in loading already see a
        // value. UrlUtil.isSameOrigin compares the base url with the full story address.
        trustedPage = UrlUtil.isSameOrigin(url, url + "/" + storyId);
        WebViewAuthUtil.loadUrl(mNewsWebView, url + "/" + storyId);

        // Exposed to the page as window.JsObject; only getUserInfo checks trustedPage.
        mNewsWebView.addJavascriptInterface(new JsObject(), "JsObject");

        mNewsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The token is sent only on full progress and only if the page now shown shares
                // the base url's origin, so a page reached by navigating elsewhere does not
                // receive it.
                if(newProgress == 100 && UrlUtil.isSameOrigin(url, view.getUrl())){

                    // The token and storyId are placed inside double-quoted JavaScript string
                    // arguments; the script's return value is ignored.
                    mNewsWebView.evaluateJavascript("window.getTokenFromApp(\"" + DataStoreUtil.getAccessToken(WebStoryActivity.this) + "\",\"" + storyId + "\")", new ValueCallback<String>(){
                        @Override
                        public void onReceiveValue(String result) {
                        }
                    });



                }

            }


            // Returning true means the app takes over the request and must later call
            // filePathCallback.onReceiveValue. onActivityResultAboveL does this, passing null when
            // nothing is picked.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                uploadMessageAboveL = filePathCallback;
                openChooserImpl();

                return true;

            }

            // Older WebViews look this single-Uri variant up by name; it is not part of the public
            // WebChromeClient API, which is why it has no @Override.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openChooserImpl();
            }

        });

        mNewsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The parameter url hides the field, so WebStoryActivity.this.url is needed to
                // compare each new navigation against the base address.
                trustedPage = UrlUtil.isSameOrigin(WebStoryActivity.this.url, url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the loading overlay when any page finishes loading, including pages
                // reached later by navigation.
                loadLy.setVisibility(View.GONE);
                mNewsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the page itself shows the error panel; a broken image or
                // script in a loaded page does not.
                if (request.isForMainFrame()) {
                    loadLy.setVisibility(View.GONE);
                    networkLoadFailLy.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });

        // dispatchTouchEvent calls the detector without a null check, so it has to exist before
        // the first touch arrives.
        if (mGesture == null) {
            mGesture = new GestureDetector(this, new GestureListener());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.busy_refresh:
            case R.id.network_refresh:
                // Both refresh buttons hide the failure panel, recompute trust and reload the same
                // address as initView, but they do not show the loading overlay again.
                networkLoadFailLy.setVisibility(View.GONE);
                trustedPage = UrlUtil.isSameOrigin(url, url + "/" + storyId);
                WebViewAuthUtil.loadUrl(mNewsWebView, url + "/" + storyId);
                break;
        }

    }

    private void openChooserImpl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode==FILE_CHOOSER_RESULT_CODE) {
            // A result with no pending callback (for example, after the activity is recreated) is
            // dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing intent gives null, which tells the legacy callback
            // that no file was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback takes precedence; result is used only by the legacy branch.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        }
        else if (requestCode == 100 && resultCode == RESULT_OK) {

            finish();
        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if(requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        // For anything but RESULT_OK, results stays null and the page is told nothing was
        // selected.
        if(resultCode == Activity.RESULT_OK){
            if(intent != null){
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Each ClipData item fills one array slot. For example, two picked images give an
                // array of two.
                if(clipData != null){
                    results = new Uri[clipData.getItemCount()];
                    for(int i = 0; i < clipData.getItemCount(); i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        results [i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, the array is replaced by that single
                // Uri, so the data string wins over ClipData.
                if(dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        // Clearing the field ensures that a later result cannot reach a callback that has already
        // been answered.
        uploadMessageAboveL = null;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        Log.i(TAG, "dispatchTouchEvent: ....");
        // The detector sees every event before normal dispatch, and its result is ignored, so
        // touches still reach the WebView unchanged.
        mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(TAG, "返回键。。。。。。 ");
            // A page that failed to load has no window.back, so back leaves the screen.
            if (networkLoadFailLy.getVisibility() == View.VISIBLE) {
                finish();
                return true;
            }
            // The back key is always consumed here. Moving back or closing is left to the page's
            // window.back(), which can close the screen through JsObject.atyFinish.
            mNewsWebView.evaluateJavascript("window.back()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener{

        /**
         * Minimum horizontal travel for a fling: 60 dp converted to pixels by CommonUtil.Dp2Px.
         */
        int min = CommonUtil.Dp2Px(WebStoryActivity.this, 60.0F);

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling counts as leftward when it travels more than min to the left, moves more
            // horizontally than vertically, and is faster than 200 px/s horizontally. For example,
            // with min 180, x going from 500 to 300, a vertical change of 40 and a velocity of
            // -900 passes all three tests.
            if (e1.getX() - e2.getX() > min
                    && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                // 当手指从右往左滑动时
                Log.w(TAG, "onFling: 向左滑动");
                mNewsWebView.evaluateJavascript("window.back()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

            } else if(e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY()) && Math.abs(velocityX) > 200) {
                Log.w(TAG, "onFling: 向右滑动");
                mNewsWebView.evaluateJavascript("window.back()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                return true;

            }
            return false;
        }

    }

    private class JsObject {

        @JavascriptInterface
        public String getUserInfo() {
            // An untrusted page gets an empty JSON object, so no token leaves the app.
            if (!trustedPage) {
                return "{}";
            }
            Gson gson = new Gson();
            HashMap<String, Object> userInfoMap = new HashMap<>();
            userInfoMap.put("deviceType", "2");
            userInfoMap.put("version", "v1");
            userInfoMap.put("access_token", DataStoreUtil.getAccessToken(WebStoryActivity.this));
            userInfoMap.put("userId", DataStoreUtil.getUserId(WebStoryActivity.this));
            userInfoMap.put("username", DataStoreUtil.getUsername(WebStoryActivity.this));
            userInfoMap.put("name",  DataStoreUtil.getUserRealname(WebStoryActivity.this));
            userInfoMap.put("workflowActions", "");


            // Gson writes the map in HashMap order, so the key order in the JSON is not fixed;
            // missing stored values become nulls, which Gson omits.
            return gson.toJson(userInfoMap);
        }


        @JavascriptInterface
        public void atyFinish() {

            finish();

        }


        @JavascriptInterface
        public void atyReload() {

            // The launching screen gets RESULT_OK as it would after a normal finish, so it can
            // react with its own reload.
            setResult(RESULT_OK);
            finish();
        }


        @JavascriptInterface
        public void sendBackStory(String id) {

            Intent i = new Intent(WebStoryActivity.this, StoryBackReasonActivity.class);
            i.putExtra("storyId", id);
            // Request code 100 links to onActivityResult, which closes this screen when the reason
            // screen returns OK.
            startActivityForResult(i, 100);

        }

    }

}
