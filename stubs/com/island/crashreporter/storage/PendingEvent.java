// Stand-in for the crash reporter's (com.island) PendingEvent: one event that the service refused or never got.
package com.island.crashreporter.storage;

public class PendingEvent {
    public long id;
    public final String name;
    public final String data;
    public final long time;

    public PendingEvent(String name, String data, long time) {
        this.name = name;
        this.data = data;
        this.time = time;
    }
}
