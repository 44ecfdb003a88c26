/*
 * Resolves a file's MIME type, preferring Android's platform MimeTypeMap and falling back to
 * extensions registered through put, and separately maps MIME types to icon resource ids.
 */
package com.pelmeria.newsroom.base.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    private Map<String, String> mMimeTypes = new HashMap<String, String>();
    private Map<String, Integer> mIcons = new HashMap<String, Integer>();

    public void put(String ext, String mime, int iconResource) {
        put(ext, mime);
        mIcons.put(mime, iconResource);
    }

    public void put(String ext, String mime) {
        mime = mime.toLowerCase();
        mMimeTypes.put(ext, mime);
    }

    public String getMimeType(String file) {
        String extension = FileUtils.getExtension(file);
        if (extension.length() > 0) {
            // The extension is expected to keep its leading dot, which substring(1) drops for the
            // platform lookup; a platform hit returns before the local map is consulted.
            String result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
            if (null != result) {
                return result;
            }
        }
        extension = extension.toLowerCase();
        String mime = mMimeTypes.get(extension);
        return (null == mime) ? "*/*" : mime;
    }

    public int getIcon(String mime) {
        Integer icon = mIcons.get(mime);
        // 0 means no icon was registered for this MIME type.
        return (null == icon) ? 0 : icon;
    }

}
