// Stand-in for KJFrameForAndroid's DiskCache: encrypted files named by key in one folder, oldest
// files dropped once the folder exceeds maxSize.
package org.kymjs.aframe.bitmap.core;

import android.util.Log;

import org.kymjs.aframe.bitmap.utils.EncryptionUtil;

import java.io.File;
import java.util.Arrays;

public class DiskCache {
    private final File dir;
    private final long maxSize;
    private final boolean debug;

    public DiskCache(String cachePath, int maxSize, boolean debug) {
        this.dir = new File(cachePath);
        this.maxSize = maxSize;
        this.debug = debug;
    }

    public boolean containsKey(String key) {
        return new File(dir, key).isFile();
    }

    public byte[] getByteArray(String key) {
        File file = new File(dir, key);
        return file.isFile() ? EncryptionUtil.decrypt(EncryptionUtil.getBytes(file.getPath())) : null;
    }

    public void put(String key, byte[] data) {
        EncryptionUtil.getFile(EncryptionUtil.encrypt(data), new File(dir, key).getPath());
        if (debug) {
            Log.d("DiskCache", "put " + key + " (" + data.length + " bytes)");
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
