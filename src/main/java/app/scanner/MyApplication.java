/*
 * Process-wide setup. onCreate() publishes the singleton, initializes MMKV, analytics and the
 * other background helpers, and shows the persistent notification when the notification_bar
 * preference is on. getDatabase() opens the document database on first use and returns the same
 * session afterwards. The notification methods post or remove the ongoing shortcut notification
 * under one fixed ID.
 */
package app.scanner;

import abc.scanner.db.DocDaoMaster;
import abc.scanner.db.DocDaoSession;
import abc.scanner.db.DocOpenHelper;
import abc.scanner.mix.AppStateManager;
import abc.scanner.mix.BatteryBroadcastReceiver;
import abc.scanner.mix.ReferrerTracker;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.ui.MainActivity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import app.analytics.AnalyticsCore;

import com.ruelaparicio.smartscanner.R;
import com.tencent.mmkv.MMKV;

/**
 * The application: opens the document database and starts the background parts nothing else
 * starts.
 */
public class MyApplication extends Application {

    private static final String DB_NAME = "docs.db";
    private static final String CHANNEL_ID = "constant_notification";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Null until onCreate() runs; getInstance() returns it as it is.
     */
    private static MyApplication instance;

    private DocDaoSession database;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls that follow, so getInstance() already returns this object
        // while they run.
        instance = this;
        MMKV.initialize(this);
        AnalyticsCore.initialize(this, AnalyticsCore.getAuthToken());
        new AppStateManager(this);
        ReferrerTracker.trackInstallReferrer(this);
        BatteryBroadcastReceiver.register();
        // The notification is reposted at startup only when the notification_bar flag is true; the
        // flag defaults to false.
        if (AppPreferences.getInstance().getBoolean("notification_bar", false)) {
            showConstantNotification();
        }
    }

    /**
     * Synchronized so that concurrent first calls open the database only once; every later call
     * gets the same session.
     */
    public synchronized DocDaoSession getDatabase() {
        if (database == null) {
            database = new DocDaoMaster(new DocOpenHelper(this, DB_NAME).getWritableDb()).newSession();
        }
        return database;
    }

    /**
     * An ongoing notification whose two actions open the camera in scan-to-PDF or OCR mode through
     * MainActivity's function_id.
     */
    public void showConstantNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later need a channel before posting, and creating it again with the same
        // ID on each call is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setOngoing(true)
                .addAction(R.drawable.ic_notification_pdf, getString(R.string.notification_scan_pdf), functionIntent(0x10001))
                .addAction(R.drawable.ic_notification_ocr, getString(R.string.notification_ocr), functionIntent(0x10002));
        // Posting under the fixed ID replaces an earlier copy instead of adding a second one, and
        // cancelNotification() removes it by the same ID.
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    /**
     * The function ID doubles as the request code, so the two actions get separate PendingIntents.
     * With one shared code, FLAG_UPDATE_CURRENT would overwrite the first action's extra with the
     * second's.
     */
    private PendingIntent functionIntent(int functionId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("function_id", functionId);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and delivers the intent through
        // onNewIntent. NEW_TASK is needed because the start comes from outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, functionId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
