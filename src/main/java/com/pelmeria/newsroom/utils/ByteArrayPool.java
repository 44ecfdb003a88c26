package com.pelmeria.newsroom.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses upload buffers between the worker threads instead of allocating one per chunk.
 */
public class ByteArrayPool {
    private static final ByteArrayPool instance = new ByteArrayPool();
    private final List<byte[]> buffers = new ArrayList<>();

    public static ByteArrayPool getInstance() {
        return instance;
    }

    /**
     * A buffer of at least len bytes.
     */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            if (buffers.get(i).length >= len) {
                return buffers.remove(i);
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf != null) {
            buffers.add(buf);
        }
    }
}
