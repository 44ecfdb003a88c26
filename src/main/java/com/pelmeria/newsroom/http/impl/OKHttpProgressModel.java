/*
 * Plain holder of one progress report: bytes transferred so far, the total length, and whether the
 * transfer has finished. Each field is set and read on its own, with nothing tying them together.
 */
package com.pelmeria.newsroom.http.impl;

/**
 * Download progress handed from the OkHttp thread to the main thread.
 */
public class OKHttpProgressModel {
    private long currentBytes;
    private long contentLength;
    private boolean done;

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
