// Stand-in for the crash reporter's (com.island) event DAO: PendingEvent rows in CrashDatabase's SQLite table.
package com.island.crashreporter.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PendingEventDao {
    private final SQLiteOpenHelper helper;

    PendingEventDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public long insert(PendingEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.name);
        values.put("data", event.data);
        values.put("time", event.time);
        event.id = helper.getWritableDatabase().insert(CrashDatabase.TABLE, null, values);
        return event.id;
    }

    public List<PendingEvent> getAll() {
        List<PendingEvent> events = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor cursor = db.query(CrashDatabase.TABLE, new String[]{"id", "name", "data", "time"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                PendingEvent event = new PendingEvent(cursor.getString(1), cursor.getString(2), cursor.getLong(3));
                event.id = cursor.getLong(0);
                events.add(event);
            }
        }
        return events;
    }

    public void delete(PendingEvent event) {
        helper.getWritableDatabase().delete(CrashDatabase.TABLE, "id = ?", new String[]{String.valueOf(event.id)});
    }
}
