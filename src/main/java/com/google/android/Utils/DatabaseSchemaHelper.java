/*
 * SQLiteOpenHelper at schema version 10 for the app database. It creates the myfavorite2 and
 * history2 tables, which share one ten-column layout, and records a createdb flag in PrefsStore.
 */
package com.google.android.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.model.ApiConstants;

public final class DatabaseSchemaHelper extends SQLiteOpenHelper {


    private static final String dbName = ApiConstants.DATABASE_NAME;
    Context context;

    public DatabaseSchemaHelper(Context context) {
        super(context, dbName, null, 10);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each table is created in its own try, so a failure on one still lets the other be
        // attempted; the flag is set only after a CREATE succeeds.
        try {
            db.execSQL("CREATE TABLE myfavorite2(id INTEGER PRIMARY KEY,title TEXT,description TEXT,rate TEXT,link TEXT,poster TEXT,banner TEXT,quality TEXT,addtime TEXT,type TEXT)");
            PrefsStore pref = new PrefsStore(context);
            pref.putBoolean("createdb", true);
        } catch (Exception e) {
        }

        try {
            db.execSQL("CREATE TABLE history2(id INTEGER PRIMARY KEY,title TEXT,description TEXT,rate TEXT,link TEXT,poster TEXT,banner TEXT,quality TEXT,addtime TEXT,type TEXT)");
            PrefsStore pref = new PrefsStore(context);
            pref.putBoolean("createdb", true);
        } catch (Exception e) {
        }

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only myfavorite2 is dropped. In onCreate the history2 CREATE then fails on the existing
        // table and is swallowed, so history rows survive an upgrade.
        db.execSQL("DROP TABLE IF EXISTS myfavorite2");
        onCreate(db);

    }
}
