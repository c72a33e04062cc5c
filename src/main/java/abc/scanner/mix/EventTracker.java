/*
 * Singleton, created lazily through a holder class, that forwards named events to
 * PerformanceTracker. When parameters are given it first turns them into a key-to-value map.
 */
package abc.scanner.mix;

import app.analytics.PerformanceTracker;

import java.util.HashMap;

public class EventTracker {

    private EventTracker() {
    }

    static class InstanceHolder {

        private static EventTracker INSTANCE = new EventTracker();
    }

    public static EventTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void track(String eventName, AnalyticsParam... eventObjects) {
        if (eventObjects == null || eventObjects.length == 0) {
            PerformanceTracker.getInstance().sendEvent(eventName);
        } else {
            // For duplicate keys the last value wins, since later puts overwrite earlier ones; a
            // null key or value goes into the HashMap as is.
            HashMap<String, Object> paramMap = new HashMap<>();
            for (AnalyticsParam item : eventObjects) {
                paramMap.put(item.key, item.value);
            }
            PerformanceTracker.getInstance().sendEvent(eventName, paramMap);
        }
        logEventInternal(eventName, eventObjects);
    }

    private void logEventInternal(String eventName, AnalyticsParam... eventObjects) {
    }
}
