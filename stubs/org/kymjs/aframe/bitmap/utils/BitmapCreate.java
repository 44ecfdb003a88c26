// Stand-in for KJFrameForAndroid's BitmapCreate: decodes image bytes, sampled down to about the asked size.
package org.kymjs.aframe.bitmap.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapCreate {

    public static Bitmap bitmapFromByteArray(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, opts);
        opts.inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0 && opts.outWidth / (opts.inSampleSize * 2) >= reqWidth
                && opts.outHeight / (opts.inSampleSize * 2) >= reqHeight) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }
}
