/*
 * Declares the calls the app makes over HTTP: GET, POST, PUT, DELETE, a download to a directory
 * and file name, and overloads that add header and parameter maps. Every method returns void, so
 * outcomes have to travel through whatever the implementation was built with, such as the callback
 * HttpClientFactory passes in. The POST and download variants that take an
 * HttpClientProgressListener also report transfer progress.
 */
package com.pelmeria.newsroom.http;

import java.util.HashMap;

public interface HttpClient {
    void get(String url);
    void get(String url, HashMap<String, String> headers);
    void get(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void post(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void post(String url, HashMap<String, String> headers, HashMap<String, Object> params, HttpClientProgressListener listener);
    void postJson(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void put(String url);
    void put(String url, HashMap<String, String> headers);
    void put(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void putJson(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void delete(String url);
    void delete(String url, HashMap<String, String> headers);
    void delete(String url, HashMap<String, String> headers, HashMap<String, Object> params);
    void download(String url,String savedDir,String savedFile, HashMap<String, String> headers, HashMap<String, Object> params, HttpClientProgressListener listener);
}
