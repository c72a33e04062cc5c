// Stand-in for the analytics SDK's (com.island) AnalyticsInitException: raised when the SDK is used before initialize.
package com.island.analytics.util;

public class AnalyticsInitException extends Exception {
    public AnalyticsInitException(String message) {
        super(message);
    }
}
