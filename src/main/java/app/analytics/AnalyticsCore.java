/*
 * Holds the process-wide analytics state in static fields and starts it once. initialize records
 * the context and then starts a background thread. That thread stores the token, installs the
 * crash handler and sends the first-open and app-start events through PerformanceTracker. Senders
 * read the context and token back through the getters at send time, so a send that runs before
 * startup stores the token carries the empty default.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import com.island.analytics.util.AnalyticsInitException;
import com.island.analytics.util.CrashHandler;
import com.island.analytics.util.SdkInitializer;

public class AnalyticsCore {

    private static String authToken;
    private static boolean initialized;
    private static String crashReportPath;
    private static String advertiserId;
    private static Context appContext;


    static {
        authToken = "";
    }

    public static String getAdvertiserId() {
        // Maps null to "" so request building can call isEmpty without a null check.
        return advertiserId == null ? "" : advertiserId;
    }

    public static String getAuthToken() {
        return authToken;
    }

    public static Context getContext() {
        // Without initialize, this prints the stack trace of an init exception it throws and
        // catches itself, and still returns null.
        if (appContext == null)
            try {
                throw new AnalyticsInitException("Initialize Analyticer : call Analyticer.initialize(context, crashReportPath)");
            } catch (Exception e) {
                e.printStackTrace();
            }

        return appContext;
    }

    public static String getCrashReportPath() {
        return crashReportPath;
    }

    public static void initialize(final Context context, final String authToken) {
        // Later calls are ignored, even with a different token.
        if (!initialized) {
            Log.d("Analyticer", "init");
            appContext = context;
            new Thread(() -> {
                startup(context, authToken);
            }).start();
            initialized = true;
        }
    }

    private static void installExceptionHandler() {
        // The check keeps an already installed CrashHandler from being replaced by a fresh one on
        // a repeated startup.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(appContext));
        }
    }

    private static void setAuthToken(String authToken) {
        AnalyticsCore.authToken = authToken;
    }

    private static void startup(Context context, String authToken) {
        appContext = context;
        // The token is stored before the events below are sent, since each sender reads it when
        // building its call credentials.
        setAuthToken(authToken);
        installExceptionHandler();
        PerformanceTracker.getInstance().onFirstOpen(context);
        PerformanceTracker.getInstance().onAppStart(context);
        SdkInitializer.init(context);
    }

}
