// Stand-in for KJFrameForAndroid's AnnotateUtil: fills @BindView fields from a root view.
package org.kymjs.aframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public final class AnnotateUtil {

    public static void initBindView(Object owner, View root, View.OnClickListener listener) {
        for (Class<?> c = owner.getClass(); !c.getName().startsWith("org.kymjs."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                field.setAccessible(true);
                try {
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click()) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
