/*
 * Wraps xUtils requests behind one shared instance. Each public method builds RequestParams from
 * the URL and headers, then adds query, form or multipart parameters. It then hands the params to
 * send with an HTTP method. send turns xUtils's progress callback into XCallBack: success goes to
 * onResponse, errors to onFail, and finish and progress are passed through. Waiting, start and
 * cancel events are not passed on.
 */
package com.pelmeria.newsroom.utils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * HTTP calls over xUtils; callbacks arrive on the main thread.
 */
public class XutilsHttp {
    private static final XutilsHttp instance = new XutilsHttp();

    public interface XCallBack {
        void onResponse(String result);

        void onFail(Throwable ex);

        void onFinished();

        void onLoading(long total, long current, boolean isDownloading);
    }

    public static XutilsHttp getInstance() {
        return instance;
    }

    /**
     * GET with the params as query string.
     */
    public void get(String url, Map<String, String> params, Map<String, String> headers, XCallBack callBack) {
        RequestParams rp = build(url, headers);
        // params is read without a null check, unlike headers, so callers with no parameters pass
        // an empty map.
        for (Map.Entry<String, String> e : params.entrySet()) {
            rp.addQueryStringParameter(e.getKey(), e.getValue());
        }
        send(HttpMethod.GET, rp, callBack);
    }

    /**
     * POST with the params as a form body.
     */
    public void post(String url, Map<String, String> params, Map<String, String> headers, XCallBack callBack) {
        RequestParams rp = build(url, headers);
        addBody(rp, params);
        send(HttpMethod.POST, rp, callBack);
    }

    /**
     * Multipart POST of the params and files (files may be null).
     */
    public void upLoadFile(String url, Map<String, String> params, Map<String, File> files, Map<String, String> headers,
                           XCallBack callBack) {
        RequestParams rp = build(url, headers);
        // Multipart puts form fields and files in separate parts of one body, which a file part
        // needs.
        rp.setMultipart(true);
        addBody(rp, params);
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                rp.addBodyParameter(e.getKey(), e.getValue());
            }
        }
        send(HttpMethod.POST, rp, callBack);
    }

    /**
     * Sends the same request as upLoadFile, under a second name.
     */
    public void upLoadFileNew(String url, Map<String, String> params, Map<String, File> files, Map<String, String> headers,
                              XCallBack callBack) {
        upLoadFile(url, params, files, headers, callBack);
    }

    /**
     * Multipart POST of the params and one block of bytes, sent as the part "file".
     */
    public void UploadFile(String url, Map<String, String> params, Map<String, String> headers, byte[] data,
                           XCallBack callBack) {
        RequestParams rp = build(url, headers);
        rp.setMultipart(true);
        addBody(rp, params);
        // The bytes go as part "file" with a generic binary type and the name blob, so the server
        // sees an upload. The whole array is the part's content, so its length must equal the
        // payload.
        rp.addBodyParameter("file", data, "application/octet-stream", "blob");
        send(HttpMethod.POST, rp, callBack);
    }

    private RequestParams build(String url, Map<String, String> headers) {
        RequestParams rp = new RequestParams(url);
        // A null headers map sends the request with no added headers.
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rp.addHeader(e.getKey(), e.getValue());
            }
        }
        return rp;
    }

    private void addBody(RequestParams rp, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            rp.addBodyParameter(e.getKey(), e.getValue());
        }
    }

    private void send(HttpMethod method, RequestParams rp, final XCallBack callBack) {
        x.http().request(method, rp, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFail(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress reports total and current byte counts. isDownloading is false while the
                // body is uploading, so upload progress arrives here too.
                callBack.onLoading(total, current, isDownloading);
            }
        });
    }
}
