/*
 * Eager singleton whose getHttpClient creates a new OkHttpClientImpl on every call, bound to the
 * application instance and to the given callback, so each callback gets its own client.
 */
package com.pelmeria.newsroom.http;

import com.pelmeria.newsroom.base.CCPApplication;
import com.pelmeria.newsroom.http.impl.OkHttpClientImpl;

public class HttpClientFactory{
    private static final HttpClientFactory item = new HttpClientFactory();
    private HttpClientFactory(){ }
    public static HttpClientFactory getInstance(){
        return item;
    }

    public HttpClient getHttpClient(HttpClientCallback httpClientCallback){
        return new OkHttpClientImpl(CCPApplication.getInstance(), httpClientCallback);
    }
}
