package com.pelmeria.newsroom.im.tencent.qcloud.tim;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$tuikit;

/**
 * Application base of the IM side: keeps the instance the IM screens start activities from and
 * starts ARouter with the IM routes.
 */
public class IMApplication extends Application {
    private static IMApplication instance;

    public static IMApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        // ARouter finds route tables by scanning the dex files; the IM group is added directly so it
        // is known where no dex can be scanned.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$tuikit());
    }
}
