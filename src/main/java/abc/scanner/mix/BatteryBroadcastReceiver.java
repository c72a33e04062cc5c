/*
 * Listens for the power-connected broadcast and relaunches MainActivity in a new task with an
 * isCharge extra. This happens only when at most one activity is open and more than a day has
 * passed since the last relaunch. register creates a single static receiver on the application
 * context and ignores later calls while one exists. The last relaunch time is kept in
 * AppPreferences under restart_app_time and updated after each launch.
 */
package abc.scanner.mix;

import app.scanner.MyApplication;

import abc.scanner.base.BaseActivity;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.ui.MainActivity;
import abc.scanner.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    private static BatteryBroadcastReceiver instance;

    public static void register() {
        if (instance != null) {
            Logger.logDebug("BatteryBroadcastReceiver", "BatteryBroadcastReceiver is not null");
            return;
        }
        Logger.logDebug("BatteryBroadcastReceiver", "register BatteryBroadcastReceiver");
        instance = new BatteryBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        MyApplication.getInstance().registerReceiver(instance, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        Logger.logDebug("BatteryBroadcastReceiver", "BatteryBroadcastReceiver --> onReceive--> " + action);
        // register adds only ACTION_POWER_CONNECTED to the filter, so flag 3 is the case that
        // normally arrives. The other actions map to other flags and lead to nothing further.
        int flag = -1;
        switch (action) {
            case Intent.ACTION_BATTERY_CHANGED:
                flag = 0;
                break;
            case Intent.ACTION_BATTERY_LOW:
                flag = 1;
                break;
            case Intent.ACTION_BATTERY_OKAY:
                flag = 2;
                break;
            case Intent.ACTION_POWER_CONNECTED:
                flag = 3;
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                flag = 4;
                break;
        }
        if (flag == 3 && BaseActivity.activities.size() <= 1) {
            long lastRestartTime = AppPreferences.getInstance().getLong("restart_app_time", 0);
            // The gap must exceed 24 hours in milliseconds (86,400,000). A missing preference
            // reads as 0, so the first connection passes.
            if (System.currentTimeMillis() - lastRestartTime > 24 * 60 * 60 * 1000L) {
                Logger.logDebug("BatteryBroadcastReceiver", "重启应用");
                Intent launchIntent = new Intent(context, MainActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //FLAG_ACTIVITY_NEW_TASK flag后，相当于启动了一个新的Task（任务栈），这样的话intent指向的Activity也被放到了一个新的Task里面
                // isCharge is false only when the one open activity is a MainActivity that is
                // resumed; any other state, including no open activities, counts as background.
                boolean appInBackground = !(BaseActivity.activities.size() == 1 && BaseActivity.activities.get(0) instanceof MainActivity && MainActivity.resumed);
                Logger.logDebug("BatteryBroadcastReceiver", "isCharge: " + appInBackground);
                launchIntent.putExtra("isCharge", appInBackground);
                context.startActivity(launchIntent);
                // The time is saved after startActivity, so the 24-hour window is measured from
                // this launch.
                AppPreferences.getInstance().putLong("restart_app_time", System.currentTimeMillis());
            }
        }
    }
}
