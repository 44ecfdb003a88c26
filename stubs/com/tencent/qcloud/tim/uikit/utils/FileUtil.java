// Stand-in for TUIKit's FileUtil: initPath makes TUIKit's media folders; the stand-in chat stores no
// files, so there are none to make.
package com.tencent.qcloud.tim.uikit.utils;

public class FileUtil {
    public static void initPath() {
    }
}
