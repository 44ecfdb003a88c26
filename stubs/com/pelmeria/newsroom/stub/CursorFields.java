// Shared by the afinal (FinalDb) and LitePal (DataSupport) stand-ins: sets an entity's field from a cursor column.
package com.pelmeria.newsroom.stub;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Date;

public final class CursorFields {
    private CursorFields() {
    }

    /** Column i into field f of o, by the field's type; dates are stored as epoch milliseconds. */
    public static void read(Cursor cu, int i, Field f, Object o) throws IllegalAccessException {
        Class<?> t = f.getType();
        Object v;
        if (cu.isNull(i)) v = null;
        else if (t == String.class) v = cu.getString(i);
        else if (t == int.class || t == Integer.class) v = cu.getInt(i);
        else if (t == long.class || t == Long.class) v = cu.getLong(i);
        else if (t == short.class || t == Short.class) v = cu.getShort(i);
        else if (t == float.class || t == Float.class) v = cu.getFloat(i);
        else if (t == double.class || t == Double.class) v = cu.getDouble(i);
        else if (t == boolean.class || t == Boolean.class) v = cu.getInt(i) != 0;
        else v = new Date(cu.getLong(i));
        if (v != null || !t.isPrimitive()) f.set(o, v);
    }
}
