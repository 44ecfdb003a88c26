/*
 * Error given to onFailure, either wrapping an underlying exception as its cause or carrying a
 * message.
 */
package com.pelmeria.newsroom.http;

public class HttpClientException extends Exception{
    public HttpClientException(Exception httpClientException) {
        super(httpClientException);
    }

    public HttpClientException(String message) {
        super(message);
    }
}
