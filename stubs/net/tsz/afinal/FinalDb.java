// Stand-in for afinal's net.tsz.afinal.FinalDb (the app's SQLCipher fork), over Android's own SQLite:
// a table per class (@Table name, else the class name with '_' for '.'), a column per field of a basic
// type, key field "id" (INTEGER autoincrement when numeric). Values are bound; an app's strWhere is used as given.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.pelmeria.newsroom.stub.CursorFields;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(String.class, Integer.class, Long.class,
            Short.class, Float.class, Double.class, Boolean.class, Date.class);
    private static final Map<String, FinalDb> DBS = new HashMap<>();
    private final Set<Class<?>> ready = new HashSet<>();
    private final SQLiteDatabase db;
    private final Context app;
    private final boolean debug;

    public interface DbUpdateListener {
        void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private FinalDb(Context ctx, String name, boolean debug, int version, final DbUpdateListener listener) {
        this.debug = debug;
        app = ctx.getApplicationContext();
        db = new SQLiteOpenHelper(app, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase d) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                // No SQLCipher database exists here; the listener gets the versions only.
                if (listener != null) listener.onUpgrade(null, oldVersion, newVersion);
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                              DbUpdateListener dbUpdateListener) {
        FinalDb f = DBS.get(dbName);
        if (f == null || f.app != context.getApplicationContext()) DBS.put(dbName, f = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener));
        return f;
    }

    public synchronized void save(Object entity) {
        Class<?> c = entity.getClass();
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields(c)) {
            Object v = get(f, entity);
            if (v == null || isId(f) && auto(f)) continue;
            cols.add(q(f.getName()));
            vals.add(v);
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        exec(cols.isEmpty() ? "INSERT INTO " + table(c) + " DEFAULT VALUES"
                : "INSERT INTO " + table(c) + " (" + String.join(",", cols) + ") VALUES (" + marks + ")", vals);
    }

    public synchronized void update(Object entity) {
        Class<?> c = entity.getClass();
        StringBuilder set = new StringBuilder();
        List<Object> vals = new ArrayList<>();
        for (Field f : fields(c)) {
            Object v = get(f, entity);
            if (v == null || isId(f)) continue;
            set.append(set.length() > 0 ? "," : "").append(q(f.getName())).append(" = ?");
            vals.add(v);
        }
        if (vals.isEmpty()) return;
        vals.add(get(id(c), entity));
        exec("UPDATE " + table(c) + " SET " + set + " WHERE " + q(id(c).getName()) + " = ?", vals);
    }

    public synchronized void delete(Object entity) {
        Class<?> c = entity.getClass();
        exec("DELETE FROM " + table(c) + " WHERE " + q(id(c).getName()) + " = ?",
                Arrays.asList(get(id(c), entity)));
    }

    public synchronized void deleteByWhere(Class<?> clazz, String strWhere) {
        exec("DELETE FROM " + table(clazz) + (strWhere == null ? "" : " WHERE " + strWhere), new ArrayList<>());
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        return findAllByWhere(clazz, strWhere, null);
    }

    public synchronized <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        String sql = "SELECT * FROM " + table(clazz) + (strWhere == null ? "" : " WHERE " + strWhere)
                + (orderBy == null ? "" : " ORDER BY " + orderBy);
        log(sql);
        List<T> l = new ArrayList<>();
        try (Cursor cu = db.rawQuery(sql, null)) {
            Constructor<T> k = clazz.getDeclaredConstructor();
            k.setAccessible(true);
            while (cu.moveToNext()) {
                T o = k.newInstance();
                for (Field f : fields(clazz)) {
                    int i = cu.getColumnIndex(f.getName());
                    if (i >= 0) CursorFields.read(cu, i, f, o);
                }
                l.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return l;
    }

    private String table(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        String name = q(t != null ? t.name() : c.getName().replace('.', '_'));
        if (ready.add(c)) {
            Field id = id(c);
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            // A class with neither key field still gets an "id" autoincrement column here and
            // saves normally. afinal itself rejects a class that has no id field.
            sb.append(id == null ? "\"id\"" : q(id.getName()))
                    .append(id == null || auto(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            for (Field f : fields(c)) if (!isId(f)) sb.append(", ").append(q(f.getName()));
            exec(sb.append(')').toString(), new ArrayList<>());
        }
        return name;
    }

    private void exec(String sql, List<Object> args) {
        log(sql);
        try (SQLiteStatement s = db.compileStatement(sql)) {
            for (int i = 0; i < args.size(); i++) DatabaseUtils.bindObjectToProgram(s, i + 1, args.get(i));
            s.execute();
        }
    }

    private void log(String sql) {
        if (debug) Log.d("Debug SQL", ">>>>>>  " + sql);
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> l = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            Class<?> t = f.getType();
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0
                    && (t.isPrimitive() ? t != char.class && t != byte.class : TYPES.contains(t))) {
                f.setAccessible(true);
                l.add(f);
            }
        }
        return l;
    }

    private static Field id(Class<?> c) {
        for (Field f : fields(c)) if (isId(f)) return f;
        return null;
    }

    private static boolean isId(Field f) {
        return f.getName().equals("id") || f.getName().equals("_id");
    }

    private static boolean auto(Field f) {
        Class<?> t = f.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static Object get(Field f, Object o) {
        try {
            Object v = f.get(o);
            return v instanceof Date ? ((Date) v).getTime() : v;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String q(String name) {
        return "\"" + name + "\"";
    }
}
