// Stand-in for the analytics SDK's (com.island) PerformanceBean: one RPC's name, result code and time, serialised with Gson.
package com.island.analytics.performance;

public class PerformanceBean {
    private final String name;
    private final int code;
    private final int elapsedMs;

    public PerformanceBean(String name, int code, int elapsedMs) {
        this.name = name;
        this.code = code;
        this.elapsedMs = elapsedMs;
    }
}
