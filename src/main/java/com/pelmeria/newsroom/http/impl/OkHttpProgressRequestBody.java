/*
 * Decorator for an OkHttp request body. Its type and length come from the wrapped body, and
 * writeTo slips a counting sink between the wrapped body and the network sink, so every chunk that
 * passes through is tallied.
 */
package com.pelmeria.newsroom.http.impl;

import com.pelmeria.newsroom.http.HttpClientProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far to the listener (on the OkHttp
 * thread).
 */
public class OkHttpProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final HttpClientProgressListener listener;

    public OkHttpProgressRequestBody(RequestBody delegate, HttpClientProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, before writing. A body that reports -1 for an unknown length
        // never gets a progress call with done true.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The sum runs across calls. For a 10000-byte body written in chunks of 8192 and
                // 1808 bytes, the reports are 8192, then 10000 with done true.
                written += byteCount;
                listener.onProgress(written, total, written == total);
            }
        });
        delegate.writeTo(counting);
        // The flush pushes the last buffered bytes through the counting sink, so the final
        // progress call can happen here.
        counting.flush();
    }
}
