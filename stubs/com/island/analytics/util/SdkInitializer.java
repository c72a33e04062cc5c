// Stand-in for the analytics SDK's (com.island) SdkInitializer: at start, re-sends the stored PendingEvent rows through
// TimedEventSender and removes each one the service accepts.
package com.island.analytics.util;

import android.content.Context;

import app.analytics.PerformanceTracker;
import app.analytics.transport.TimedEventSender;

import com.island.crashreporter.storage.CrashDatabase;
import com.island.crashreporter.storage.PendingEvent;
import com.island.crashreporter.storage.PendingEventDao;

import java.util.HashMap;

public class SdkInitializer {
    public static void init(Context context) {
        PendingEventDao dao = CrashDatabase.getInstance(context).eventDao();
        TimedEventSender sender = new TimedEventSender();
        for (PendingEvent event : dao.getAll()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("timestamp", event.time);
            if (sender.send(event.name, event.data, params, PerformanceTracker.performanceListener)) {
                dao.delete(event);
            }
        }
    }
}
