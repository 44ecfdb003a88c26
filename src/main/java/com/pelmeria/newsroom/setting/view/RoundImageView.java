package com.pelmeria.newsroom.setting.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.tim.uikit.component.CircleImageView;

/**
 * 圆形头像: TUIKit's CircleImageView (the image clipped to the largest circle that fits) under setting/'s name.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
