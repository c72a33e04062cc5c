/*
 * Tracks whether any activity of the application is in the foreground by counting resumed
 * activities through lifecycle callbacks, and reports engagement time. Resume increments the count
 * and, on the first resume after a move to the background, records a start time. Pause decrements
 * the count. Stop reads it and, once it has reached zero, marks the app as backgrounded and sends
 * the elapsed milliseconds to EventTracker as ev_user_engagement. The count and the foreground
 * flag are shared by the callbacks, and the count is only changed under a write lock.
 */
package abc.scanner.mix;

import abc.scanner.util.Logger;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AppStateManager {

    /**
     * The lock is static, so every instance shares it even though activityCount belongs to each
     * instance; only its write side is used.
     */
    private static final ReadWriteLock lock = new ReentrantReadWriteLock();
    private static final Lock writeLock = lock.writeLock();
    private long startTime;
    private final AtomicBoolean inForeground = new AtomicBoolean(false);
    private int activityCount;

    public AppStateManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                updateActivityCount(1);
                if (!inForeground.get()) {
                    inForeground.set(true);
                    onMoveToFront();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                updateActivityCount(2);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Stop comes after the next activity's resume. Moving from activity A to B takes
                // the count from 1 to 0 on A's pause and back to 1 on B's resume, so A's stop
                // reads 1 and no background event fires.
                if (updateActivityCount(0) == 0) {
                    inForeground.set(false);
                    onMoveToBack();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void onMoveToFront() {
        Logger.logDebug("AppStateManager", "move to front");
        startTime = System.currentTimeMillis();
    }

    private void onMoveToBack() {
        Logger.logDebug("AppStateManager", "move to back");
        final long endTime = System.currentTimeMillis();
        // Duration is the wall-clock time since the last move to the front: front at 1000 and back
        // at 61000 gives 60000 ms.
        long duration = endTime - startTime;
        EventTracker.getInstance().track("ev_user_engagement", new AnalyticsParam("engagement_time_msec", duration));
    }

    // flag 1 increments, 2 decrements, anything else only reads the count
    private int updateActivityCount(int flag) {
        writeLock.lock();
        if (flag == 1) {
            activityCount += 1;
        } else if (flag == 2) {
            activityCount -= 1;
        }
        // Clamping at zero keeps a pause without a matching resume from pushing the count
        // negative, which would delay the next background detection.
        if (activityCount < 0) {
            activityCount = 0;
        }
        // The value is read inside try so the unlock in finally runs only after it is taken.
        try {
            return activityCount;
        } finally {
            writeLock.unlock();
        }
    }
}
