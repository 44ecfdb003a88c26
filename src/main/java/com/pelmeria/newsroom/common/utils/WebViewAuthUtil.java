/*
 * Chooses how a WebView loads a URL: with the application's auth headers when a token is stored
 * and the URL passes every check, otherwise as a plain load.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pelmeria.newsroom.base.CCPApplication;

import java.util.Locale;

/**
 * Loads WebView URLs, adding the auth header for VCB URLs on the app's own servers when an access
 * token is stored.
 */
public class WebViewAuthUtil {

    private WebViewAuthUtil() {
    }

    public static void loadUrl(WebView webView, String urlStr) {
        // A null WebView or an empty URL returns without loading anything.
        if (webView == null || TextUtils.isEmpty(urlStr)) {
            return;
        }
        if (shouldLoadWithAuth(urlStr)) {
            webView.loadUrl(urlStr, CCPApplication.getInstance().getAuthHttpHeader());
        } else {
            webView.loadUrl(urlStr);
        }
    }

    private static boolean shouldLoadWithAuth(String urlStr) {
        // All four checks must pass, and the stored-token check runs first.
        return !TextUtils.isEmpty(DataStoreUtil.getAccessToken(CCPApplication.getInstance()))
                && isHttpUrl(urlStr)
                && isVcbUrl(urlStr)
                && isAppServerUrl(urlStr);
    }

    private static boolean isHttpUrl(String urlStr) {
        String lowerUrl = urlStr.trim().toLowerCase(Locale.US);
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    private static boolean isVcbUrl(String urlStr) {
        String lowerUrl = urlStr.trim().toLowerCase(Locale.US);
        return lowerUrl.contains("/vcb/");
    }

    private static boolean isAppServerUrl(String urlStr) {
        Context ctx = CCPApplication.getInstance();
        // The URL only needs to share an origin with either the top URL or the H5 URL.
        return UrlUtil.isSameOrigin(UrlUtil.getTopUrl(ctx), urlStr)
                || UrlUtil.isSameOrigin(UrlUtil.getH5Url(ctx), urlStr);
    }
}
