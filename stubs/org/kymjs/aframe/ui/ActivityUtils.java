// Stand-in for KJFrameForAndroid's ActivityUtils: skipActivity starts the target over the caller, which stays
// (the home screen opens its message list this way and is there again on return).
package org.kymjs.aframe.ui;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUtils {

    public static void skipActivity(Activity aty, Class<?> cls) {
        skipActivity(aty, new Intent(aty, cls));
    }

    public static void skipActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public static void skipActivityForResult(Activity aty, Class<?> cls, int requestCode) {
        aty.startActivityForResult(new Intent(aty, cls), requestCode);
    }
}
