// Stand-in for the crash reporter's (com.island) CrashDatabase: a working SQLite store of PendingEvent rows.
package com.island.crashreporter.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CrashDatabase extends SQLiteOpenHelper {
    static final String TABLE = "pending_event";
    private static CrashDatabase instance;
    private final Context context;
    private final PendingEventDao eventDao = new PendingEventDao(this);

    private CrashDatabase(Context context) {
        super(context, "crash_reporter.db", null, 1);
        this.context = context;
    }

    public static synchronized CrashDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new CrashDatabase(appContext);
        }
        return instance;
    }

    public PendingEventDao eventDao() {
        return eventDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
