/*
 * Implements HttpClient on OkHttp. Every get, post, put and delete overload funnels into
 * httpRequest, which checks connectivity, adds the headers, turns the params into a query string,
 * a multipart form or a JSON body, and enqueues the call. download goes instead through
 * downloadRequest, which streams the body into a file. OkHttp runs its callbacks on its own
 * threads, so both paths post Messages to the handler field, which calls httpClientCallback or
 * progressListener on the handler's thread. A body containing "invalid_token" never reaches the
 * callback and opens LoginActivity instead.
 */
package com.pelmeria.newsroom.http.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.http.Constant;
import com.pelmeria.newsroom.http.HttpClient;
import com.pelmeria.newsroom.http.HttpClientCallback;
import com.pelmeria.newsroom.http.HttpClientException;
import com.pelmeria.newsroom.http.HttpClientProgressListener;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.utils.FileUtil;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.utils.NetWorkUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientImpl implements HttpClient {
    /**
     * These are the message.what codes passed from OkHttp threads to the handler: ERROR and
     * SUCCESS for ordinary requests, and DOWN_LOADING and DOWNLOAD_SUCCESS for downloads.
     */
    private final int ERROR = 0;
    private final int SUCCESS = 1;
    private final int DOWN_LOADING = 2;
    private final int LOADING = 3;
    private final int DOWNLOAD_SUCCESS = 4;
    private static final String TAG = "HTTP_CLIENT";
    private OkHttpClient okHttpClient;
    /**
     * Can be null. Requests still run, but their results are then dropped apart from toasts and
     * the login redirect.
     */
    private HttpClientCallback httpClientCallback;
    /**
     * Overwritten by each downloadRequest and read by the handler when a message is dispatched, so
     * progress from every download goes to the most recently supplied listener.
     */
    private HttpClientProgressListener progressListener;

    /**
     * Chooses the HTTP method that httpRequest puts on the builder.
     */
    private enum RequestType {
        GET, POST, PUT, DEL, DOWNLOAD
    }

    /**
     * Chooses the body encoding in httpRequest: FROM builds a multipart form, JSON serializes the
     * whole map with Gson, and PARAMS puts the values in the query string.
     */
    private enum FormatType {
        FROM, JSON, PARAMS
    }

    /**
     * Below Lollipop the client is built inline. Otherwise it comes from HttpClientSslHelper,
     * which as shown applies the same timeouts and retry setting, and the context is used only to
     * pass to that helper.
     */
    public OkHttpClientImpl(Context context, HttpClientCallback callback) {
        this.httpClientCallback = callback;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(Constant.CONTENT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        } else {
            okHttpClient = HttpClientSslHelper.getSslOkHttpClient(context);
        }


    }


    /**
     * The shorter overloads pass null for the missing headers and params.
     */
    @Override
    public void get(String url) {
        get(url, null);
    }

    @Override
    public void get(String url, HashMap<String, String> headers) {
        get(url, headers, null);
    }

    @Override
    public void get(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        // GET always uses PARAMS, so params become query parameters and no body is sent.
        httpRequest(RequestType.GET, FormatType.PARAMS, url, headers, params, null);
    }

    @Override
    public void post(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        post(url, headers, params, null);
    }

    @Override
    public void post(String url, HashMap<String, String> headers, HashMap<String, Object> params, HttpClientProgressListener listener) {
        // The listener, when given, wraps the form body so that it can report upload progress.
        httpRequest(RequestType.POST, FormatType.FROM, url, headers, params, listener);
    }


    @Override
    public void postJson(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        // The whole params map becomes one JSON object, so {"page": 2} is sent as {"page":2}.
        httpRequest(RequestType.POST, FormatType.JSON, url, headers, params, null);
    }

    @Override
    public void put(String url) {
        put(url, null);
    }

    @Override
    public void put(String url, HashMap<String, String> headers) {
        put(url, headers, null);
    }

    @Override
    public void put(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        httpRequest(RequestType.PUT, FormatType.FROM, url, headers, params, null);
    }

    @Override
    public void putJson(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        httpRequest(RequestType.PUT, FormatType.JSON, url, headers, params, null);
    }

    @Override
    public void delete(String url) {
        delete(url, null);
    }

    @Override
    public void delete(String url, HashMap<String, String> headers) {
        delete(url, headers, null);
    }

    @Override
    public void delete(String url, HashMap<String, String> headers, HashMap<String, Object> params) {
        // DELETE sends params as a multipart form body, which is left null when params is null or
        // empty.
        httpRequest(RequestType.DEL, FormatType.FROM, url, headers, params, null);
    }

    @Override
    public void download(String url, String filePath, String fileName, HashMap<String, String> headers, HashMap<String, Object> params, HttpClientProgressListener listener) {
        downloadRequest(filePath, fileName, url, headers, listener);
    }

    /**
     *  http请求
     * @param requestType  请求方式
     * @param formatType   参数格式
     * @param url          请求路径
     * @param headers      请求头部
     * @param params       请求参数
     * @param listener     上传进度监听
     */
    private void httpRequest(RequestType requestType, FormatType formatType, String url, HashMap<String, String> headers, HashMap<String, Object> params, HttpClientProgressListener listener) {
        // When the network is down this reports a fixed message synchronously on the caller's
        // thread instead of through the handler, or shows it as a toast if there is no callback,
        // and it sends nothing.
        if (!NetWorkUtils.isNetworkAvailable(CCPApplication.getInstance())) {
            if (httpClientCallback != null) {
                httpClientCallback.onFailure(new HttpClientException("\u7f51\u7edc\u5f02\u5e38"));
            } else {
                ToastUtil.toastLongMessage("\u7f51\u7edc\u5f02\u5e38");
            }
            return;
        }

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        RequestBody requestBody = null;
        if (FormatType.JSON == formatType) {
            builder.url(url);
            Gson gson = new Gson();
            // A null params map serializes to the text null, and the body carries the JSON media
            // type.
            requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        } else if (FormatType.FROM == formatType) {
            builder.url(url);
            // One part is added per non-null value: a File becomes a file part with its name and a
            // guessed media type, and any other value is added through toString. An empty or null
            // map leaves requestBody null.
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            if (params != null && !params.isEmpty()) {

                for (String key : params.keySet()) {

                    if (params.get(key) == null) {
                        continue;
                    }

                    if (params.get(key) instanceof File) {
                        File file = (File) params.get(key);
                        requestBuilder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(file), file));
                    } else if (params.get(key) instanceof File[]) {
                        File[] files = (File[]) params.get(key);
                        for (File file : files) {
                            if (file != null) {
                                requestBuilder.addFormDataPart(key, file.getName(), RequestBody.create(getMediaType(file), file));
                            }

                        }
                    } else {
                        if (params.get(key) != null) {
                            requestBuilder.addFormDataPart(key, params.get(key).toString());
                        }
                    }
                }
                requestBody = requestBuilder.build();
            }
        } else if (FormatType.PARAMS == formatType) {
            HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    if (params.get(key) != null) {
                        httpBuilder.addQueryParameter(key, params.get(key).toString());
                    }
                }
            }
            builder.url(httpBuilder.build());
        }

        // POST and PUT need a body, so without parameters they send an empty one.
        if (requestBody == null && (RequestType.POST == requestType || RequestType.PUT == requestType)) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        if (RequestType.POST == requestType) { // POST请求
            if (requestBody != null) {
                if (listener != null) {
                    // Only this path uses the upload listener, and PUT and DELETE ignore it.
                    OkHttpProgressRequestBody requestProgressBody = new OkHttpProgressRequestBody(requestBody, listener);
                    builder.post(requestProgressBody);
                } else {
                    builder.post(requestBody);
                }
            }
        } else if (RequestType.PUT == requestType) {
            builder.put(requestBody);
        } else if (RequestType.DEL == requestType) {
            // The body here is null when there were no form parameters.
            builder.delete(requestBody);
        } else { // GET请求
            builder.get();
        }

        // enqueue runs the callbacks below on an OkHttp thread, which is why results are handed to
        // the handler instead of calling httpClientCallback directly.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without a callback the failure is dropped silently.
                if (httpClientCallback != null) {
                    Message message = new Message();
                    message.what = ERROR;
                    message.obj = new HttpClientException(e);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body into memory and closes it, and the status code is
                // not checked, so a 500 response with a body still goes out as SUCCESS with 500 in
                // arg1.
                String resultStr = response.body().string();
                if (!TextUtils.isEmpty(resultStr)) {
                    //token失效
                    if (resultStr.contains("invalid_token")) {
                        ToastUtil.toastLongMessage("Token失效请重新登录");
                        //关闭轮询
                        if (com.pelmeria.newsroom.common.Constant.OPEN_MSG) {
                            com.pelmeria.newsroom.common.Constant.MSG_NOTIFICATION = true;
                            com.pelmeria.newsroom.common.Constant.OPEN_MSG = false;
                        }
                        //跳转登录界面
                        Intent intents = new Intent();
                        // NEW_TASK is needed because the activity is started from the application
                        // context rather than from an activity.
                        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intents.setClass(CCPApplication.getInstance(), LoginActivity.class);
                        CCPApplication.getInstance().startActivity(intents);
                    } else {
                        if (httpClientCallback != null) {
                            Message message = new Message();
                            message.what = SUCCESS;
                            message.arg1 = response.code();
                            message.obj = resultStr;
                            handler.sendMessage(message);

                        }
                    }

                } else {
                    // An empty body produces a toast and an ERROR message carrying the same fixed
                    // text.
                    ToastUtil.toastLongMessage("\u6570\u636e\u5f02\u5e38");
                    if (httpClientCallback != null) {
                        Message message = new Message();
                        message.what = ERROR;
                        message.obj = new HttpClientException("\u6570\u636e\u5f02\u5e38");
                        handler.sendMessage(message);
                    }
                }

            }
        });
    }


    private void downloadRequest(String filePath, String fileName, String url, HashMap<String, String> headers, HttpClientProgressListener listener) {
        // Stored in the shared field so that the handler can find it when progress messages
        // arrive.
        this.progressListener = listener;

        final Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        // No method is set on the builder, so the download is a plain GET.
        builder.url(url);


        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (httpClientCallback != null) {
                    Message message = new Message();
                    message.what = ERROR;
                    message.obj = new HttpClientException(e);
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                InputStream is = null;
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;
                // The folder is created and any existing file is deleted before the status is
                // checked, so a failed response still removes an earlier copy.
                File dir = new File(filePath);
                FileUtil.createFolder(dir);
                File file = new File(dir, fileName);
                FileUtil.delFileOrFolder(file);

                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into an exception so that the catch below
                        // reports it as ERROR with the code.
                        throw new IOException("HTTP " + response.code());
                    }
                    ResponseBody body = response.body();
                    if (body != null) {

                        is = body.byteStream();
                        OKHttpProgressModel progressModel = new OKHttpProgressModel();
                        // OkHttp reports -1 here when the length is unknown, and that value is
                        // passed on to the listener unchanged.
                        progressModel.setContentLength(body.contentLength());

                        fos = new FileOutputStream(file);
                        int progress = 0;
                        // Each read of up to 8192 bytes sends one DOWN_LOADING message. For a
                        // 20000-byte body read in full chunks, progress goes 8192, 16384, 20000.
                        while ((len = is.read(buf)) != -1) {
                            progress += len;
                            fos.write(buf, 0, len);

                            progressModel.setCurrentBytes(progress);
                            progressModel.setDone(false);
                            Message message = new Message();
                            message.what = DOWN_LOADING;
                            message.arg1 = response.code();
                            // Every message carries the same progressModel instance, so the
                            // handler reads its values when it runs, which can be later than when
                            // the message was sent.
                            message.obj = progressModel;
                            handler.sendMessage(message);
                        }
                        fos.flush();
                        Message message = new Message();
                        // The final message reuses the progress model as the result object.
                        message.what = DOWNLOAD_SUCCESS;
                        message.arg1 = response.code();
                        message.obj = progressModel;
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception, including the status check above, becomes an ERROR message
                    // with the response code.
                    Message message = new Message();
                    message.what = ERROR;
                    message.arg1 = response.code();
                    message.obj = new HttpClientException(e);
                    handler.sendMessage(message);
                } finally {
                    // Both streams are closed quietly on every path, and either may still be null.
                    FileUtil.closeQuietly(is);
                    FileUtil.closeQuietly(fos);
                }
                Log.i(TAG, "onResponse: " + response.toString());

            }
        });

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every callback runs on that thread, which must have a Looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR:
                    if (msg.obj != null) {
                        httpClientCallback.onFailure((HttpClientException) msg.obj);
                    }
                    break;
                case SUCCESS:
                    // onProcess turns the raw string into the value passed to onSuccess along with
                    // the HTTP status, and an exception from either call is reported through
                    // onFailure.
                    try {
                        if (msg.obj != null) {
                            // 返回状态和数据
                            httpClientCallback.onSuccess(msg.arg1, httpClientCallback.onProcess((String) msg.obj));
                        }
                    } catch (Exception e) {
                        httpClientCallback.onFailure(new HttpClientException(e));
                    }
                    break;
                case DOWN_LOADING:
                    if (msg.obj != null) {
                        // Values reach the listener as they stand when this message is handled,
                        // not as they were when it was sent.
                        OKHttpProgressModel progressModel = (OKHttpProgressModel) msg.obj;
                        if (progressListener != null && progressModel != null) {
                            progressListener.onProgress(progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                        }
                    }
                    break;
                case LOADING:
                    break;
                // A download result skips onProcess and hands the progress model to onSuccess
                // directly.
                case DOWNLOAD_SUCCESS:
                    if (msg.obj != null) {
                        // 返回状态和数据
                        httpClientCallback.onSuccess(msg.arg1, msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * The type is guessed by substring search in the file name, not by checking the ending:
     * a.jpg.txt gives image/jpeg, while a name starting with .png matches at index 0, which the
     * greater-than-zero test rejects, so it falls back to multipart/form-data.
     */
    private MediaType getMediaType(File file) {
        try {
            String type = file.getName();
            // The .jpe test already matches every name containing .jpeg.
            if (type.indexOf(".jpg") > 0 || type.indexOf(".jpe") > 0 || type.indexOf(".jpeg") > 0) {
                return MediaType.parse("image/jpeg");
            } else if (type.indexOf(".png") > 0) {
                return MediaType.parse("image/png");
            } else if (type.indexOf(".bmp") > 0) {
                return MediaType.parse("image/bmp");
            } else if (type.indexOf(".gif") > 0) {
                return MediaType.parse("image/gif");
            }
        } catch (Exception e) {
            return MediaType.parse("multipart/form-data");
        }
        return MediaType.parse("multipart/form-data");
    }
}
