package com.pelmeria.newsroom.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open BaseActivity screens: added in onCreate, removed in onDestroy.
 */
public class CCPActivityManager {
    private static final CCPActivityManager instance = new CCPActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static CCPActivityManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void popupActivity(Activity activity) {
        activities.remove(activity);
    }
}
