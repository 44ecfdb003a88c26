/*
 * Receives transfer progress: bytes read so far, the total length, and a completion flag.
 */
package com.pelmeria.newsroom.http;

public interface HttpClientProgressListener {
    void onProgress(long bytesRead, long contentLength, boolean done);
}
