/*
 * Reads a whole asset file into a UTF-8 string, returning an empty string when opening or reading
 * throws.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AssetsReader {
    /**
     * 读取文件使用的编码
     */
    public static final String ENCODING = "UTF-8";

    /**
     * 读取Assets目录下的文件
     * 
     * @param context 上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String getFromAssets(Context context, String fileName) {
        String result = "";
        InputStream obj = null;
        try {
            // The buffer is sized from available and filled by a single read. The stream is closed
            // in finally whether or not reading succeeded.
            obj = context.getResources().getAssets().open(fileName);
            int bufSize;
            bufSize = obj.available();
            byte[] buffer = new byte[bufSize];
            obj.read(buffer);
            result = EncodingUtils.getString(buffer, ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (obj != null) {
                try {
                    obj.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
