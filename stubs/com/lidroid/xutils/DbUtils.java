// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): stores entity objects in Android's
// SQLite. A class maps to the table of its @Table name (else its class name, dots as underscores), its fields of
// simple types to columns (@Column name, else the field name); the key is the @Id field, else `id` or `_id`,
// assigned by SQLite when it is an int or long without @NoAutoIncrement. Values always go as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalvador.comm.MLog;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class DbUtils {
    private static final Map<String, DbUtils> DAOS = new HashMap<>();
    private static final Map<Class<?>, Entity> ENTITIES = new HashMap<>();
    /**
     * Only these types become columns, and a field of any other type is skipped; xUtils 2 also
     * stores Date and char fields.
     */
    private static final Map<Class<?>, String> TYPES = new HashMap<>();

    static {
        TYPES.put(String.class, "TEXT");
        for (Class<?> c : new Class<?>[]{int.class, Integer.class, long.class, Long.class, short.class, Short.class,
                byte.class, Byte.class, boolean.class, Boolean.class}) {
            TYPES.put(c, "INTEGER");
        }
        for (Class<?> c : new Class<?>[]{float.class, Float.class, double.class, Double.class}) {
            TYPES.put(c, "REAL");
        }
        TYPES.put(byte[].class, "BLOB");
    }

    private final SQLiteDatabase database;
    private final Set<String> createdTables = Collections.synchronizedSet(new HashSet<String>());
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database name; a changed version of an existing database goes to the listener. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils dao = DAOS.get(dbName);
        if (dao == null) {
            dao = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DAOS.put(dbName, dao);
        }
        int oldVersion = dao.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                if (listener != null) {
                    listener.onUpgrade(dao, oldVersion, dbVersion);
                } else {
                    try {
                        dao.dropDb();
                    } catch (DbException e) {
                        MLog.e("DbUtils", e.toString());
                    }
                }
            }
            dao.database.setVersion(dbVersion);
        }
        return dao;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        Entity e = entity(entityType);
        if (createdTables.contains(e.table)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(e.table).append("\" (");
        for (Field f : e.columns) {
            sql.append('"').append(column(f)).append("\" ").append(TYPES.get(f.getType()));
            if (f == e.id) sql.append(e.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            sql.append(',');
        }
        sql.setCharAt(sql.length() - 1, ')');
        execute(sql.toString(), new Object[0]);
        createdTables.add(e.table);
    }

    /** Inserts the row; a key already stored fails. */
    public void save(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        insert(e, entity, "INSERT", !e.autoIncrement);
    }

    /** Inserts, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        Object id = get(e.id, entity);
        boolean newRow = e.autoIncrement && (id == null || ((Number) id).longValue() == 0);
        insert(e, entity, newRow ? "INSERT" : "INSERT OR REPLACE", !newRow);
    }

    /** Updates the given columns (all when none are given) of the row with the entity's key. */
    public void update(Object entity, String... updateColumns) throws DbException {
        Entity e = entity(entity.getClass());
        Object id = get(e.id, entity);
        if (id == null) throw new DbException("the id of " + entity.getClass().getName() + " is null");
        createTableIfNotExist(entity.getClass());
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("UPDATE \"").append(e.table).append("\" SET ");
        for (Field f : e.columns) {
            String col = column(f);
            if (f == e.id || updateColumns.length > 0 && !contains(updateColumns, col)) continue;
            sql.append('"').append(col).append("\"=?,");
            args.add(get(f, entity));
        }
        sql.setLength(sql.length() - 1);
        sql.append(" WHERE \"").append(column(e.id)).append("\"=?");
        args.add(id);
        execute(sql.toString(), args.toArray());
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        createTableIfNotExist(entityType);
        String sql = "DELETE FROM \"" + entity(entityType).table + "\"";
        if (whereBuilder != null && whereBuilder.toString().length() > 0) {
            sql += " WHERE " + whereBuilder;
        }
        execute(sql, whereBuilder == null ? new Object[0] : whereBuilder.getArgs());
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(column(entity(entityType).id), "=", idValue));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(column(entity(entityType).id), "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A table that does not exist yet is created here and gives an empty list, where xUtils 2
     * returns null.
     */
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        Entity e = entity(type);
        createTableIfNotExist(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = query(selector.toSql("*", e.table), selector.getArgs());
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T bean = constructor.newInstance();
                for (Field f : e.columns) {
                    int index = cursor.getColumnIndex(column(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(bean, read(f.getType(), cursor, index));
                    }
                }
                result.add(bean);
            }
        } catch (ReflectiveOperationException ex) {
            throw new DbException(ex);
        } finally {
            cursor.close();
        }
        return result;
    }

    public long count(Selector selector) throws DbException {
        createTableIfNotExist(selector.getEntityType());
        Cursor cursor = query(selector.toSql("COUNT(*)", entity(selector.getEntityType()).table), selector.getArgs());
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Drops every table of this database. */
    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<>();
        Cursor cursor = query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (cursor.moveToNext()) tables.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            execute("DROP TABLE \"" + table + "\"", new Object[0]);
        }
        createdTables.clear();
    }

    private void insert(Entity e, Object entity, String verb, boolean withId) throws DbException {
        createTableIfNotExist(entity.getClass());
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder(verb).append(" INTO \"").append(e.table).append("\" (");
        StringBuilder marks = new StringBuilder();
        for (Field f : e.columns) {
            if (f == e.id && !withId) continue;
            sql.append('"').append(column(f)).append("\",");
            marks.append("?,");
            args.add(get(f, entity));
        }
        sql.setLength(sql.length() - 1);
        marks.setLength(marks.length() - 1);
        execute(sql.append(") VALUES (").append(marks).append(')').toString(), args.toArray());
        if (!withId) {
            long rowId = DatabaseUtils.longForQuery(database, "SELECT last_insert_rowid()", null);
            set(e.id, entity, e.id.getType() == long.class || e.id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
        }
    }

    private void execute(String sql, Object[] args) throws DbException {
        if (debug) MLog.d("DbUtils", sql);
        if (allowTransaction) database.beginTransaction();
        try {
            database.execSQL(sql, args);
            if (allowTransaction) database.setTransactionSuccessful();
        } catch (SQLException ex) {
            throw new DbException(ex);
        } finally {
            if (allowTransaction) database.endTransaction();
        }
    }

    private Cursor query(String sql, String[] args) throws DbException {
        if (debug) MLog.d("DbUtils", sql);
        try {
            return database.rawQuery(sql, args);
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    private static Object read(Class<?> t, Cursor c, int i) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        return c.getBlob(i);
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (n.equals(name)) return true;
        }
        return false;
    }

    private static String column(Field f) {
        Column column = f.getAnnotation(Column.class);
        return column != null ? column.column() : f.getName();
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        }
    }

    private static void set(Field f, Object entity, Object value) throws DbException {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException ex) {
            throw new DbException(ex);
        }
    }

    private static synchronized Entity entity(Class<?> type) throws DbException {
        Entity e = ENTITIES.get(type);
        if (e == null) {
            e = new Entity(type);
            if (e.id == null) throw new DbException(type.getName() + " has no id field");
            ENTITIES.put(type, e);
        }
        return e;
    }

    private static class Entity {
        final String table;
        final List<Field> columns = new ArrayList<>();
        Field id;
        boolean autoIncrement;

        Entity(Class<?> type) {
            Table t = type.getAnnotation(Table.class);
            table = t != null ? t.name() : type.getName().replace('.', '_');
            Field named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || !TYPES.containsKey(f.getType())) continue;
                    f.setAccessible(true);
                    columns.add(f);
                    if (f.isAnnotationPresent(Id.class)) {
                        id = f;
                    } else if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        named = f;
                    }
                }
            }
            if (id == null) id = named;
            Class<?> idType = id == null ? null : id.getType();
            autoIncrement = (idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class)
                    && !id.isAnnotationPresent(NoAutoIncrement.class);
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }
}
