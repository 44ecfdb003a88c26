// Stand-in for KJFrameForAndroid's I_ImageLoder: loads bitmaps from disk and image bytes from an address.
package org.kymjs.aframe.bitmap;

import android.graphics.Bitmap;

public interface I_ImageLoder {
    Bitmap getBitmapFromDisk(String path);

    byte[] loadImage(String url);
}
