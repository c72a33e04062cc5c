// Plain stand-in for Crashlytics (com.crashlytics.android.Crashlytics): logException only writes the exception to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
