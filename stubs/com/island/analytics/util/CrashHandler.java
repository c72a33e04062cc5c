// Stand-in for the analytics SDK's (com.island) CrashHandler: reports an uncaught exception as fatal_crash through
// CrashEventSender, then hands it on to the handler that was installed before.
package com.island.analytics.util;

import android.content.Context;

import app.analytics.PerformanceTracker;
import app.analytics.transport.CrashEventSender;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        new CrashEventSender().send("fatal_crash", trace.toString(), null, PerformanceTracker.performanceListener);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
