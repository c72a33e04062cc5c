/*
 * Collects per-call timing beans reported by the senders, uploads them as one batch on a
 * five-minute loop, and sends the app's lifecycle events. The singleton's first creation builds
 * the shared AsyncEventSender and a main-looper Handler, then starts the loop. Every sendEvent
 * passes performanceListener, whose beans land in the shared list. The list is guarded by the
 * class lock, and a batch is cleared only by SimpleEventSender once its upload call returns.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.analytics.transport.AsyncEventSender;
import app.analytics.transport.EventSender;
import app.analytics.transport.SimpleEventSender;

import com.google.gson.Gson;
import com.island.analytics.performance.PerformanceBean;
import com.island.analytics.performance.PerformanceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformanceTracker {

    private static volatile PerformanceTracker instance;
    private final static String tag = PerformanceTracker.class.getSimpleName();
    private static Handler handler;
    private static String firstOpenEvent = "ev_first_open";
    private static String appStartEvent = "ev_app_start";
    private static List performanceBeans = new ArrayList();
    private static EventSender sender;

    /**
     * Senders call this after each request; null beans are dropped.
     */
    public static PerformanceListener performanceListener = bean -> recordPerformance(bean);

    public synchronized static void clearPerformance() {
        Log.d(tag, "clearPerformanceInfo");
        performanceBeans.clear();
    }

    /**
     * Runs on the main looper through message 1, and an empty list sends nothing. The list stays
     * intact until SimpleEventSender clears it, so after a failed upload the next loop sends those
     * beans again, together with any gathered since.
     */
    private synchronized static void uploadPerformance() {
        if (performanceBeans.size() > 0) {
            SimpleEventSender simpleEventSender = new SimpleEventSender();
            String jsonPerformanceInfo = new Gson().toJson(performanceBeans);
            simpleEventSender.send("_im_rpc_request", jsonPerformanceInfo, null, null);
            Log.d(tag, "performanceInfo:" + jsonPerformanceInfo);
        }
    }

    @SuppressLint("HandlerLeak")
    public static PerformanceTracker getInstance() {

        if (instance == null)
            synchronized (PerformanceTracker.class) {
                if (instance == null) {
                    Log.e(tag, "CurrentThread" + Thread.currentThread().getName());
                    sender = new AsyncEventSender();
                    instance = new PerformanceTracker();
                    // Message 1 uploads and re-posts itself after 5*60*1000 = 300000 ms, while
                    // message 0 only removes a pending 1, which stops the loop. Removing pending
                    // 1s before re-posting keeps a single loop alive.
                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 0:
                                    handler.removeMessages(1);
                                    break;
                                case 1:
                                    handler.removeMessages(1);
                                    Log.d(tag, "performance loop point");
                                    uploadPerformance();
                                    handler.sendEmptyMessageDelayed(1, 5*60*1000);
                                    break;
                            }
                        }
                    };
                    // The first upload check runs as soon as the main looper reaches it, then
                    // every five minutes.
                    handler.sendEmptyMessage(1);
                }
            }
        return instance;
    }

    public void onAppStart(Context context) {
        this.sendEvent(appStartEvent);
    }

    public void onFirstOpen(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("analyticer.xml", Context.MODE_PRIVATE);
        // The flag defaults to true, so only preferences that lack it lead to ev_first_open; apply
        // then writes false asynchronously.
        boolean isFirstOpen = preferences.getBoolean("first_open", true);
        if (isFirstOpen) {
            this.sendEvent(firstOpenEvent);
            preferences.edit().putBoolean("first_open", false).apply();
        }
    }

    public void sendEvent(String eventName) {
        sender.send(eventName, null, null, performanceListener);
    }

    private synchronized static void recordPerformance(PerformanceBean bean) {
        if (bean != null)
            performanceBeans.add(bean);
    }

    public void sendEvent(String eventName, HashMap<String, Object> params) {
        sender.send(eventName, null, params, performanceListener);
    }

}
