// Stand-in for KJFrameForAndroid's KJBitmapConfig: cache folder and size, decode size, network timeout.
package org.kymjs.aframe.bitmap;

public class KJBitmapConfig {
    public String cachePath;
    public int diskCacheSize = 100 * 1024 * 1024;
    public int width;
    public int height;
    public int timeOut = 5000;
}
