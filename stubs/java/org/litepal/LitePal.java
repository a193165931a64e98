package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the LitePal library's entry point: initialize opens (lazily) one SQLite database
 * file, "litepal.db", under the given context for {@link org.litepal.crud.DataSupport}. Tables
 * are made by DataSupport on first use, so the helper itself creates none.
 */
public class LitePal {

    private static volatile SQLiteOpenHelper helper;

    /**
     * A later call (a new application context) closes the database of the earlier one.
     */
    public static void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database of the last initialize call.
     */
    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
