/*
 * Callback that parses a raw response string into MODEL and reports success or failure.
 */
package com.pelmeria.newsroom.http;

public interface HttpClientCallback<MODEL> {
    void onSuccess(int resultCode, MODEL data);
    void onFailure(HttpClientException httpClientException);
    MODEL onProcess(String response);
}
