package com.pelmeria.newsroom.common;

import android.content.Context;
import android.util.Log;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.utils.UrlUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Full server addresses, filled at start-up by getObjAttr.
 */
public class UrlConstant {
    public static String REQ_SCAN_LOGIN;
    public static String MY_SETTING_ABOUT_HELPNOTE;

    /**
     * Sets every static String field of className to the top URL plus the string resource of the
     * same name. Reads resources only, so it may run before the application instance is set.
     */
    public static void getObjAttr(Context ctx, String className) {
        Field[] fields;
        try {
            fields = Class.forName(className).getFields();
        } catch (ClassNotFoundException e) {
            Log.w("UrlConstant", e);
            return;
        }
        String top = UrlUtil.getTopUrl(ctx);
        for (Field field : fields) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            try {
                field.set(null, top + ctx.getString(R.string.class.getField(field.getName()).getInt(null)));
            } catch (ReflectiveOperationException e) {
                Log.w("UrlConstant", "no address for " + field.getName());
            }
        }
    }
}
