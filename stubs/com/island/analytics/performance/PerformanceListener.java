// Stand-in for the analytics SDK's (com.island) PerformanceListener: receives one PerformanceBean per RPC.
package com.island.analytics.performance;

public interface PerformanceListener {
    void onPerformance(PerformanceBean bean);
}
