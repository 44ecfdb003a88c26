package com.pelmeria.newsroom.common;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide keys and flags. The flags are static and mutable: push receivers set them, screens reset
 * them.
 */
public class Constant {
    /** Intent extras of CommonWebViewActivity. */
    public static final String COMMON_WEB_VIEW_URL = "common_web_view_url";
    public static final String COMMON_WEB_VIEW_TITLE = "common_web_view_title";

    /** Set when a notification was tapped; TabViewsActivity then opens the message list once. */
    public static boolean MSG_NOTIFICATION = false;
    /** The message-list tab (a view id) the notification belongs to. */
    public static int MSG_NOTIFICATION_INDEX;
    public static final String MSG_NOTIFICATION_KEY = "msg_notification_key";
    public static final String MSG_TYPE_KEY = "msg_type_key";
    public static final String MSG_TYPE_TITLE = "msg_type_title";

    public static boolean OPEN_MSG = false;
    public static boolean OPEN_TOPIC_NOTIFICATION = false;
    public static boolean OPEN_DRAFT_NOTIFICATION = false;
    public static boolean OPEN_SYSTEM_NOTIFICATION = false;
    /** JPush tags of the three notification kinds. */
    public static final String TOPIC_NOTIFICATION = "topic";
    public static final String DRAFT_NOTIFICATION = "draft";
    public static final String SYSTEM_NOTIFICATION = "system";

    public static final String KEY_USERID = "userId";
    public static final String KEY_ROWCOUNT = "rowCount";

    /** Topic report filter choices (view ids, -1 = none). */
    public static int LIST_SELECT_INDEX = -1;
    public static int CLASS_SELECT_INDEX = -1;
    public static List<Integer> TYPE_SELECT_INDEX = new ArrayList<Integer>();

    /** Seconds a video capture may last. */
    public static final int VIDEO_CAPTURE_DURATION_LIMIT = 30;

    /** The video service has fixed addresses of its own, apart from the configured server. */
    private static final String VIDEO_SERVER = "http://127.0.0.1:18080/";
    public static final String VIDEO_BASE_URL = VIDEO_SERVER + "api/video/upload/";
    public static final String VIDEO_DEPT_LIST_URL = VIDEO_SERVER + "api/stories/ratified/video";
    public static final String VIDEO_DEPT_TYPE_URL = VIDEO_SERVER + "api/video/dicts";
    public static final String VIDEO_PREVIEW_URL = VIDEO_SERVER + "h5/video/preview";
    public static final String VIDEO_DEPT_PREVIEW_URL = VIDEO_SERVER + "h5/video/dept-preview";
}
