// Stand-in for KJFrameForAndroid's KJConfig: the cookie sent with KJ downloads.
package org.kymjs.aframe;

public final class KJConfig {
    public static String cookie;
}
