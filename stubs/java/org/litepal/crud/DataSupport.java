package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;
import org.litepal.exceptions.DataSupportException;

/**
 * Stand-in for the LitePal library's model base class: a small object store on Android's SQLite.
 * Each model class extends it directly and has only String and Integer fields. Its table, named
 * after the class and made on first use, has the row id in column "id" and one column per field.
 * The row id is kept in baseObjId (callers read it by reflection) and copied into an Integer model
 * field named "id" on save and load; that field is never written as a column.
 */
public class DataSupport {

    private static final Set<String> createdTables = new HashSet<>();
    private static SQLiteDatabase createdIn;

    private transient long baseObjId;

    /**
     * Inserts this object, or rewrites its row when it was loaded or saved before and the row
     * still exists.
     */
    public boolean save() {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = open(modelClass);
        ContentValues values = new ContentValues();
        for (Field field : columns(modelClass)) {
            put(values, field.getName(), get(field, this));
        }
        if (baseObjId > 0 && db.update(tableName(modelClass), values, "id = ?", idArgs(baseObjId)) > 0) {
            return true;
        }
        long id = db.insert(tableName(modelClass), null, values);
        if (id == -1) {
            return false;
        }
        assignId(this, id);
        return true;
    }

    /**
     * Writes to row id only the fields that are not null (the models initialise none), so a partly
     * filled object keeps the other columns.
     */
    public int update(long id) {
        Class<?> modelClass = getClass();
        SQLiteDatabase db = open(modelClass);
        ContentValues values = new ContentValues();
        for (Field field : columns(modelClass)) {
            Object value = get(field, this);
            if (value != null) {
                put(values, field.getName(), value);
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(modelClass), values, "id = ?", idArgs(id));
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", idArgs(id), null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All rows in id order.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, "id");
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(open(modelClass), tableName(modelClass));
    }

    /**
     * Deletes every row, or with conditions the rows matching conditions[0] (a where clause with
     * ? placeholders) bound to the remaining conditions.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        if (conditions.length == 0) {
            return db.delete(tableName(modelClass), null, null);
        }
        return db.delete(tableName(modelClass), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return open(modelClass).update(tableName(modelClass), values, "id = ?", idArgs(id));
    }

    /**
     * conditions[0] is a where clause with ? placeholders, the rest its arguments.
     */
    public static Query where(String... conditions) {
        return new Query(conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length), null);
    }

    public static Query order(String column) {
        return new Query(null, null, column);
    }

    /**
     * A pending query from where or order; find runs it.
     */
    public static class Query {
        private final String where;
        private final String[] args;
        private final String orderBy;

        Query(String where, String[] args, String orderBy) {
            this.where = where;
            this.args = args;
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            try {
                return query(modelClass, where, args, orderBy);
            } catch (SQLException e) {
                throw new DataSupportException(e.getMessage(), e);
            }
        }
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String orderBy) {
        List<Field> columns = columns(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = open(modelClass).query(tableName(modelClass), null, where, args, null, null, orderBy);
        try {
            int idIndex = cursor.getColumnIndex("id");
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        read(model, field, cursor, index);
                    }
                }
                assignId(model, cursor.getLong(idIndex));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The database, with the model's table made if this database does not have it yet.
     */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != createdIn) {
            createdTables.clear();
            createdIn = db;
        }
        String table = tableName(modelClass);
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists \"" + table + "\" (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", \"").append(field.getName()).append(field.getType() == String.class ? "\" text" : "\" integer");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String[] idArgs(long id) {
        return new String[]{String.valueOf(id)};
    }

    /**
     * The stored fields of the model class.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!"id".equals(field.getName())) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else {
            values.put(key, (Integer) value);
        }
    }

    private static void read(Object model, Field field, Cursor cursor, int index) {
        Object value;
        if (cursor.isNull(index)) {
            value = null;
        } else if (field.getType() == String.class) {
            value = cursor.getString(index);
        } else {
            value = cursor.getInt(index);
        }
        set(field, model, value);
    }

    /**
     * Keeps the row id in baseObjId and in the model's own "id" field, if it has one.
     */
    private static void assignId(Object model, long id) {
        ((DataSupport) model).baseObjId = id;
        for (Field field : model.getClass().getDeclaredFields()) {
            if ("id".equals(field.getName())) {
                field.setAccessible(true);
                set(field, model, (int) id);
                return;
            }
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new DataSupportException(modelClass.getName() + " needs a public no-argument constructor", e);
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
