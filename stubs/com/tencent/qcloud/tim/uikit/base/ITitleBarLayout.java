// Stand-in for TUIKit's ITitleBarLayout: the title positions of a title bar.
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {
    enum POSITION { LEFT, MIDDLE, RIGHT }
}
