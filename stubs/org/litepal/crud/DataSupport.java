// Stand-in for LitePal 1.x's org.litepal.crud.DataSupport: one table per subclass (its simple name) in
// litepal.db, a column per supported field, an "id" key, and an "<owner>_id" column in the table of each
// List<? extends DataSupport> field's element class, set when the owner is saved (one-to-many).
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelmeria.newsroom.stub.CursorFields;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class DataSupport {
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, Integer.class, Long.class,
            Short.class, Float.class, Double.class, Boolean.class, Date.class);
    private static final Set<Class<?>> READY = new HashSet<>();
    private static SQLiteDatabase db;
    private static Context app;
    private long baseObjId;

    public static class ClusterQuery {
        private final String[] conditions;
        private String order;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public ClusterQuery order(String column) {
            order = column;
            return this;
        }

        public <T> List<T> find(Class<T> c) {
            return query(c, conditions, order, null);
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> T find(Class<T> c, long id) {
        List<T> l = query(c, new String[]{"id = ?", String.valueOf(id)}, null, null);
        return l.isEmpty() ? null : l.get(0);
    }

    public static <T> T findLast(Class<T> c) {
        List<T> l = query(c, null, "id desc", "1");
        return l.isEmpty() ? null : l.get(0);
    }

    public static synchronized int deleteAll(Class<?> c, String... conditions) {
        return db(c).delete(q(c.getSimpleName()), conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public synchronized boolean save() {
        try {
            Class<?> c = getClass();
            db(c);
            Map<String, Object> v = values(this, null);
            if (baseObjId > 0) {
                update(c, v, baseObjId);
            } else {
                StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
                for (String k : v.keySet()) {
                    cols.append(cols.length() > 0 ? "," : "").append(q(k));
                    marks.append(marks.length() > 0 ? ",?" : "?");
                }
                String sql = "INSERT INTO " + q(c.getSimpleName())
                        + (v.isEmpty() ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")");
                try (SQLiteStatement s = stmt(sql, v.values().toArray())) {
                    baseObjId = s.executeInsert();
                }
                setId(this, baseObjId);
            }
            // Only one-to-many links are stored: the owner's id goes into each element of a
            // collection field that has already been saved, and elements without an id are passed
            // over. LitePal also keeps one-to-one, many-to-one and many-to-many links.
            for (Field f : all(c)) {
                Class<?> m = element(f);
                Collection<?> items = m == null ? null : (Collection<?>) f.get(this);
                if (items == null) continue;
                for (Object o : items) {
                    long id = ((DataSupport) o).baseObjId;
                    if (id > 0) update(m, Collections.<String, Object>singletonMap(fk(c), baseObjId), id);
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Like LitePal: only fields whose value differs from a new instance's are written. */
    public synchronized int update(long id) {
        try {
            db(getClass());
            return update(getClass(), values(this, create(getClass())), id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SQLiteDatabase db(Class<?> c) {
        try {
            // The context is taken from the running application through ActivityThread, so no
            // setup call is needed; LitePal 1.x instead gets it from LitePalApplication or
            // LitePal.initialize and fails when neither has been used.
            Context ctx = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (ctx != app) {
                app = ctx;
                // The database file name is fixed here, whereas LitePal 1.x reads it from the
                // dbname entry in assets/litepal.xml.
                db = ctx.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
                READY.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Each class gets its table on its first use in the process, and tables only ever gain
        // columns; LitePal instead creates tables for the classes mapped in litepal.xml and
        // changes their columns when the version number there rises.
        if (READY.add(c)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + q(c.getSimpleName()) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Map<String, String> cols = new LinkedHashMap<>();
            for (Field f : fields(c)) {
                Class<?> t = f.getType();
                cols.put(f.getName(), t == String.class ? "TEXT" : t == float.class || t == double.class
                        || t == Float.class || t == Double.class ? "REAL" : "INTEGER");
            }
            addColumns(c, cols);
            for (Field f : all(c)) {
                Class<?> m = element(f);
                if (m != null) {
                    db(m);
                    addColumns(m, Collections.singletonMap(fk(c), "INTEGER"));
                }
            }
        }
        return db;
    }

    private static void addColumns(Class<?> c, Map<String, String> cols) {
        Set<String> have = new HashSet<>();
        try (Cursor cu = db.rawQuery("PRAGMA table_info(" + q(c.getSimpleName()) + ")", null)) {
            while (cu.moveToNext()) have.add(cu.getString(1).toLowerCase());
        }
        for (Map.Entry<String, String> e : cols.entrySet()) {
            if (!have.contains(e.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + q(c.getSimpleName()) + " ADD COLUMN " + q(e.getKey()) + " " + e.getValue());
            }
        }
    }

    private static synchronized <T> List<T> query(Class<T> c, String[] conditions, String order, String limit) {
        List<T> l = new ArrayList<>();
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        try (Cursor cu = db(c).query(q(c.getSimpleName()), null, where, args(conditions), null, null, order, limit)) {
            List<Field> fs = fields(c);
            while (cu.moveToNext()) {
                T o = create(c);
                for (Field f : fs) {
                    int i = cu.getColumnIndex(f.getName());
                    if (i >= 0) CursorFields.read(cu, i, f, o);
                }
                ((DataSupport) o).baseObjId = cu.getLong(cu.getColumnIndex("id"));
                setId(o, ((DataSupport) o).baseObjId);
                l.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return l;
    }

    private static int update(Class<?> c, Map<String, Object> v, long id) {
        if (v.isEmpty()) return 0;
        StringBuilder sb = new StringBuilder();
        for (String k : v.keySet()) sb.append(sb.length() > 0 ? "," : "").append(q(k)).append(" = ?");
        List<Object> a = new ArrayList<>(v.values());
        a.add(id);
        try (SQLiteStatement s = stmt("UPDATE " + q(c.getSimpleName()) + " SET " + sb + " WHERE id = ?", a.toArray())) {
            return s.executeUpdateDelete();
        }
    }

    private static SQLiteStatement stmt(String sql, Object[] args) {
        SQLiteStatement s = db.compileStatement(sql);
        for (int i = 0; i < args.length; i++) DatabaseUtils.bindObjectToProgram(s, i + 1, args[i]);
        return s;
    }

    private static Map<String, Object> values(Object o, Object defaults) throws IllegalAccessException {
        Map<String, Object> v = new LinkedHashMap<>();
        for (Field f : fields(o.getClass())) {
            Object x = f.get(o);
            if (defaults == null || !Objects.equals(x, f.get(defaults))) v.put(f.getName(), x instanceof Date ? ((Date) x).getTime() : x);
        }
        return v;
    }

    private static List<Field> all(Class<?> c) {
        List<Field> l = new ArrayList<>();
        for (; c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                    f.setAccessible(true);
                    l.add(f);
                }
            }
        }
        return l;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> l = new ArrayList<>();
        for (Field f : all(c)) {
            Class<?> t = f.getType();
            if (!f.getName().equalsIgnoreCase("id") && (t.isPrimitive() ? t != char.class && t != byte.class : TYPES.contains(t))) l.add(f);
        }
        return l;
    }

    private static Class<?> element(Field f) {
        Type g = f.getGenericType();
        if (!Collection.class.isAssignableFrom(f.getType()) || !(g instanceof ParameterizedType)) return null;
        Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
        return a instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) a) ? (Class<?>) a : null;
    }

    private static void setId(Object o, long id) throws IllegalAccessException {
        for (Field f : all(o.getClass())) {
            if (f.getName().equalsIgnoreCase("id")) {
                Class<?> t = f.getType();
                if (t == int.class || t == Integer.class) f.set(o, (int) id);
                else if (t == long.class || t == Long.class) f.set(o, id);
            }
        }
    }

    private static <T> T create(Class<T> c) throws ReflectiveOperationException {
        Constructor<T> k = c.getDeclaredConstructor();
        k.setAccessible(true);
        return k.newInstance();
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String fk(Class<?> owner) {
        return owner.getSimpleName().toLowerCase() + "_id";
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }
}
