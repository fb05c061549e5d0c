package com.yc.pedometer.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the tables of the given DAOs in their current form and keeps the rows: each table is
 * copied aside, created again by its DAO, and the columns both forms share are copied back.
 */
public class MigrationHelper {

    /**
     * Wraps a platform SQLiteDatabase so that both entry points share one implementation.
     */
    public static void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), daoClasses);
    }

    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            boolean exists = columns(db, table).size() > 0;
            if (exists) {
                // Drops any existing temp table so it cannot block the rename.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // createTable(db, true) only creates the table if it does not exist; the old table has
            // already been renamed out of the way.
            createTable(db, daoClass);
            if (exists) {
                List<String> oldColumns = columns(db, temp);
                List<String> common = new ArrayList<>();
                // Collects the columns present in both forms, quoted and in the new table's order.
                // Example: old (_id, NAME, AGE) and new (_id, NAME, CITY) give _id and NAME.
                for (String column : columns(db, table)) {
                    if (oldColumns.contains(column)) {
                        common.add("\"" + column + "\"");
                    }
                }
                // With no shared columns nothing is copied, and the temp table is dropped below
                // with its rows.
                if (!common.isEmpty()) {
                    List<String> values = new ArrayList<>(common);
                    // New NOT NULL columns without a default would reject the insert, so each one
                    // gets the literal 0. Example: a new NOT NULL AGE column is filled with 0 in
                    // every copied row.
                    for (String column : requiredColumns(db, table)) {
                        if (!oldColumns.contains(column)) {
                            common.add("\"" + column + "\"");
                            values.add("0");
                        }
                    }
                    String names = TextUtils.join(",", common);
                    // The SELECT list holds the shared names followed by the zeros, matching the
                    // INSERT list position by position.
                    db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Calls the DAO's static createTable(Database, boolean); any failure to find or run it
            // is rethrown unchecked.
            daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static List<String> requiredColumns(Database db, String table) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                // A column is required when it is NOT NULL, has no default and is not part of the
                // primary key.
                if (cursor.getInt(cursor.getColumnIndex("notnull")) != 0
                        && cursor.isNull(cursor.getColumnIndex("dflt_value"))
                        && cursor.getInt(cursor.getColumnIndex("pk")) == 0) {
                    list.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static List<String> columns(Database db, String table) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                // Only the names are read, in table order.
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
