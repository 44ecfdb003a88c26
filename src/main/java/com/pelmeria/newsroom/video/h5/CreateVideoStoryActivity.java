/*
 * Hosts the H5 page for creating a video story in a WebView, built from the H5 base URL plus the
 * create path. The page talks back through the JsObject bridge: it can close the screen, close it
 * with RESULT_OK, or read a JSON of the user's token and identity. That JSON is replaced by "{}"
 * once onPageStarted sees a page outside the H5 origin. When the page's file input asks for a
 * file, the chrome client keeps the callback and opens a video picker. onActivityResult then hands
 * the chosen URI or URIs to whichever callback is waiting and clears it. A main-frame load error
 * shows a failure layout whose refresh button reloads the same create URL.
 */
package com.pelmeria.newsroom.video.h5;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.pelmeria.newsroom.base.utils.StatusBarUtil;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.common.utils.WebViewAuthUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建视频故事
 */
public class CreateVideoStoryActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "CreateVideoStoryActivity";
    private WebView mNewsWebView;
    private RelativeLayout loadLy;//加载布局
    private boolean isRefresh = false;

    private LinearLayout networkLoadFailLy;//加载失败布局
    private Button networkFefresh;//刷新按钮

    private LinearLayout noData;

    private LinearLayout serverBusyLy;//服务器繁忙布局

    private Button busyRefresh;//刷新按钮

    /**
     * Callback from the single-URI openFileChooser path. It is answered once in onActivityResult
     * and then set back to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser. While it is set, onActivityResult sends the result here
     * instead of to uploadMessage.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that lets onActivityResult tell the picker's result apart from any other
     * result.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Fallback URI handed to a callback when the picker comes back with no intent data.
     */
    private Uri imageUri;
    // Whether the page now in the web view is one of the app's H5 pages, which may read the user's
    // token; the app loads its own create page first.
    private volatile boolean trustedPage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.h5_video_story_create_layout);
        initData();

    }

    private void initData() {
        initView();
        StatusBarUtil.setStatusBarColorBlue(this);

    }
    /**
     * Finds the views, wires both refresh buttons to onClick, and configures the WebView. It then
     * loads the create page and installs the bridge and both clients.
     */
    private void initView() {
        mNewsWebView = findViewById(R.id.create_video_story_web);
        loadLy = findViewById(R.id.loading_Layout);
        //加载失败
        networkLoadFailLy = (LinearLayout)findViewById(R.id.network_load_fail_ly);
        networkFefresh = (Button)findViewById(R.id.network_refresh);
        networkFefresh.setOnClickListener(this);

        //服务器繁忙
        serverBusyLy = (LinearLayout)findViewById(R.id.server_busy_ly);
        busyRefresh = (Button)findViewById(R.id.busy_refresh);
        busyRefresh.setOnClickListener(this);

        noData = findViewById(R.id.no_data_layout);


        WebSettings webSettings = mNewsWebView.getSettings();

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // JavaScript must be on for the H5 page and for the JsObject bridge to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(true);//设置可以访问内容
        webSettings.setAllowFileAccess(true);//是否可以访问本地文件
        // File access stays on for content, while scripts from file URLs may not read other files
        // or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);//是否允许通过 file url 加载的 Javascript 读取其他的本地文件
        webSettings.setAllowUniversalAccessFromFileURLs(false);//是否允许通过 file url 加载的 Javascript 可以访问其他的源,包括其他的文件和 http,https 等其他的源
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // DOM storage and the database let the H5 page keep its own client-side state between
        // loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//传码

        mNewsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //地址
        String url = UrlUtil.getH5Url(this) + getString(R.string.REQ_H5_CREATE_VIDEO);

        Log.i(TAG, "initView: " + url);
        WebViewAuthUtil.loadUrl(mNewsWebView, url);
        // Exposed to every page as window.JsObject. getUserInfo checks trustedPage itself on each
        // call, so this line needs no origin check.
        mNewsWebView.addJavascriptInterface(new JsObject(), "JsObject");
        mNewsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the app will answer valueCallback.
                // onActivityResultAboveL answers it exactly once.
                uploadMessageAboveL = valueCallback;
                openVideoChooserImpl();
                return true;
            }

            // Carries no @Override, since WebChromeClient has no such public method. The
            // single-URI uploadMessage path is reached only when the WebView calls this method by
            // name.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openVideoChooserImpl();
            }
        });

        mNewsWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recomputed at the start of every navigation, so leaving the H5 origin cuts off
                // getUserInfo for the new page. The field is volatile because bridge calls read it
                // from a thread other than the UI thread.
                trustedPage = UrlUtil.isSameOrigin(UrlUtil.getH5Url(CreateVideoStoryActivity.this), url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including one that failed, so the loading layer
                // never stays on screen.
                loadLy.setVisibility(View.GONE);
                mNewsWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                isRefresh = true;
                //加载失败
                if (request.isForMainFrame()) {
                    networkLoadFailLy.setVisibility(View.VISIBLE);
                }
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Bridge methods are called by page script on a WebView background thread, not on the UI
     * thread.
     */
    private class JsObject {
        @JavascriptInterface
        public void atyFinish() {
            finish();
        }
        @JavascriptInterface
        public void atyReload() {
            // The result must be set before finish, so that the launching screen receives
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }

        @JavascriptInterface
        public String getUserInfo(){
            if (!trustedPage) {
                // An off-origin page gets an empty JSON object and no credentials.
                return "{}";
            }
            Gson gson = new Gson();
            Map<String,Object> map = new HashMap<>();
            // Fixed device and version values go with the stored token, userId and username. The
            // output looks like
            // {"deviceType":"2","version":"v1","access_token":…,"userId":…,"username":…}, though
            // HashMap does not keep key order.
            map.put("deviceType","2");
            map.put("version","v1");
            map.put("access_token",DataStoreUtil.getAccessToken(CreateVideoStoryActivity.this));
            map.put("userId",DataStoreUtil.getUserId(CreateVideoStoryActivity.this));
            map.put("username",DataStoreUtil.getUsername(CreateVideoStoryActivity.this));
            return gson.toJson(map);
        }
    }
    @Override
    public void onClick(View view) {
        // Each refresh button shows the loader, hides its own failure layout, and reloads the same
        // create URL that initView built.
        switch (view.getId()){
            case R.id.network_refresh:
                loadLy.setVisibility(View.VISIBLE);
                networkLoadFailLy.setVisibility(View.GONE);
                WebViewAuthUtil.loadUrl(mNewsWebView, UrlUtil.getH5Url(this) + getResources().getString(R.string.REQ_H5_CREATE_VIDEO));
                break;
            case R.id.busy_refresh:
                loadLy.setVisibility(View.VISIBLE);
                serverBusyLy.setVisibility(View.GONE);
                WebViewAuthUtil.loadUrl(mNewsWebView, UrlUtil.getH5Url(this) + getResources().getString(R.string.REQ_H5_CREATE_VIDEO));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and swaps in a blank page, so the create page's scripts and
        // media stop.
        mNewsWebView.loadUrl("about:blank");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the whole screen rather than stepping back through the web history. Other
        // keys return false without reaching super.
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

    private void openVideoChooserImpl() {
        // Lets the user pick from the device's external video store. The choice comes back to
        // onActivityResult under FILE_CHOOSER_RESULT_CODE.
        Intent chooserIntent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), "File Chooser");
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting, for example after a callback was already answered, so the result
            // is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the user cancels or the picker returns no intent. Only the single-URI
            // branch below uses this value.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                Log.e("result", result + "");
                if (null == result) {
                    // With no pick, the single-URI callback still gets an answer, the imageUri
                    // fallback, so it is cleared either way.
                    uploadMessage.onReceiveValue(imageUri); //result是null时给它赋值为imageUri
                    uploadMessage = null;
                    Log.e("imageUri", imageUri + "");
                } else { // result不是null时则传过去
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }
    }



    /**
     * Builds the URI array for the multi-URI callback and always answers it and clears it, even
     * with null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAboveL != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // An OK result with no intent falls back to imageUri.
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-item picks arrive as ClipData. For example, three picked videos give
                    // an array of three URIs in picking order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        // A data string replaces any ClipData array. For example, two clip items
                        // plus a data string give a one-element array holding only the data-string
                        // URI.
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            if (results != null) {
                uploadMessageAboveL.onReceiveValue(results);
                uploadMessageAboveL = null;
            } else {
                Uri[] uris = null;
                // On cancel the callback gets null rather than being left unanswered, which frees
                // the page's file input for a later attempt.
                uploadMessageAboveL.onReceiveValue(uris);
                uploadMessageAboveL = null;
            }
        }
    }

}
