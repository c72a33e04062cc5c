/*
 * Checks that a power-connected broadcast makes the battery receiver start MainActivity with
 * isCharge set. A repeat connection right after that launches nothing, while one with the stored
 * restart time pushed back 25 hours launches again. When MainActivity is already open, the launch
 * does not ask for a charge screen. setUp resets the receiver's static instance by reflection and
 * registers it again, empties the BaseActivity activity list and zeroes the stored restart time,
 * so the first connection of each test launches. connectPower sends the broadcast, drains the main
 * looper so the receiver runs, then pops the next started activity, which is null when none was
 * started.
 */
package abc.scanner.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import abc.scanner.base.BaseActivity;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.ui.MainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryBroadcastReceiverTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // statics outlive the application Robolectric makes for each test: register on this one
        Field instance = BatteryBroadcastReceiver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BatteryBroadcastReceiver.register();
        BaseActivity.activities.clear();
        // A stored restart time of 0 lies far in the past, so the first power connection of each
        // test is allowed to launch.
        AppPreferences.getInstance().putLong("restart_app_time", 0);
    }

    private Intent connectPower() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // The broadcast is delivered through the main looper, so it must be idled before a started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedStartsMainActivityOnceADay() {
        Intent started = connectPower();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isCharge", false));
        assertNull(connectPower());

        // 25 hours back is just over a day, so the next connection counts as a new day and
        // launches again.
        AppPreferences.getInstance().putLong("restart_app_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertTrue(connectPower().getBooleanExtra("isCharge", false));
    }

    @Test
    public void mainActivityInFrontIsNotSentBack() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops MainActivity's own launch, so connectPower returns only what the receiver starts.
        shadowOf(app).clearNextStartedActivities();
        // With a default of true, this passes only if the receiver's intent carries isCharge set
        // explicitly to false.
        assertFalse(connectPower().getBooleanExtra("isCharge", true));
    }
}
