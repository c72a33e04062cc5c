package app.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * System bar sizes of an activity's screen.
 */
class BarMetrics {

    private final int statusBarHeight;
    private final int actionBarHeight;
    private final int navigationBarHeight;
    private final boolean navigationAtBottom;

    BarMetrics(Activity activity) {
        Resources res = activity.getResources();
        boolean portrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        statusBarHeight = systemDimen(res, "status_bar_height");
        navigationBarHeight = systemDimen(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        TypedValue tv = new TypedValue();
        actionBarHeight = activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                ? TypedValue.complexToDimensionPixelSize(tv.data, res.getDisplayMetrics()) : 0;
        // On phones the navigation bar stays at the bottom only in portrait.
        navigationAtBottom = res.getConfiguration().smallestScreenWidthDp >= 600 || portrait;
    }

    private static int systemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Status bar height. */
    int getTopOffset() {
        return statusBarHeight;
    }

    /** Action bar height, added below the status bar. */
    int getBottomOffset() {
        return actionBarHeight;
    }

    int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /** The keyboard inset is measured against a navigation bar at the bottom of the screen. */
    boolean isListenEnabled() {
        return navigationAtBottom;
    }
}
