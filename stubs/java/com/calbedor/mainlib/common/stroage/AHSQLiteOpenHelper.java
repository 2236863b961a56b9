// Stand-in for the maker's SQLite helper base: Android's own SQLiteOpenHelper.
package com.calbedor.mainlib.common.stroage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AHSQLiteOpenHelper extends SQLiteOpenHelper {

    public AHSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
