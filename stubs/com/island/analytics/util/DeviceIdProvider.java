// Stand-in for the analytics SDK's (com.island) DeviceIdProvider: a random id made once per install and kept in preferences.
package com.island.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdProvider {
    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public synchronized UUID getDeviceId() {
        SharedPreferences preferences = context.getSharedPreferences("analytics_device", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", id).apply();
        }
        return UUID.fromString(id);
    }
}
