// Stand-in for KJFrameForAndroid's EncryptionUtil: the KJ cache files have their first bytes XOR-scrambled;
// file read/write helpers.
package org.kymjs.aframe.bitmap.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class EncryptionUtil {
    private static final byte[] KEY = "org.kymjs.aframe".getBytes(StandardCharsets.US_ASCII);
    private static final int HEAD = 1024;

    private static void xor(byte[] data) {
        for (int i = 0; i < Math.min(HEAD, data.length); i++) {
            data[i] ^= KEY[i % KEY.length];
        }
    }

    public static byte[] encrypt(byte[] data) {
        byte[] out = data.clone();
        xor(out);
        return out;
    }

    public static byte[] decrypt(byte[] data) {
        return data == null ? null : encrypt(data);
    }

    /** Scrambles the head of the file in place. */
    public static void encrypt(String fileName) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "rw")) {
            byte[] head = new byte[(int) Math.min(HEAD, file.length())];
            file.readFully(head);
            xor(head);
            file.seek(0);
            file.write(head);
        }
    }

    public static byte[] getBytes(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static File getFile(byte[] data, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
