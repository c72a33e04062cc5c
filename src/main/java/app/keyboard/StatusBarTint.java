/*
 * A fluent builder for the status bar. with() wraps an activity, the colour and dark-font setters
 * record choices, and init() applies them to the window's status bar. keyboardMode() lazily
 * creates one SoftInputAdjuster for the window, and destroy() disables it with the last mode
 * passed.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;

/**
 * Tints an activity's status bar. Where the system cannot draw dark status-bar icons, a dark-font
 * request darkens the bar colour by the given alpha instead.
 */
public class StatusBarTint {

    private final Activity activity;
    private final Window window;

    /**
     * Stays black unless a colour setter is called before init().
     */
    private int statusBarColor = Color.BLACK;
    private boolean darkFont;
    /**
     * Share of black blended into the colour when dark icons are requested but the
     * light-status-bar flag is unavailable.
     */
    private float darkFontAlpha;

    private SoftInputAdjuster softInputAdjuster;
    private int softInputMode;

    private StatusBarTint(Activity activity) {
        this.activity = activity;
        this.window = activity.getWindow();
    }

    public static StatusBarTint with(Activity activity) {
        return new StatusBarTint(activity);
    }

    public StatusBarTint statusBarColor(@ColorRes int colorRes) {
        return statusBarColorInt(ContextCompat.getColor(activity, colorRes));
    }

    public StatusBarTint statusBarColorInt(@ColorInt int color) {
        statusBarColor = color;
        return this;
    }

    public StatusBarTint statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkFontAlpha = alpha;
        return this;
    }

    public void init() {
        // Below Lollipop the window has no status-bar colour API, so init() does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        int color = statusBarColor;
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // From Marshmallow the system draws dark icons itself, and the colour is left as set.
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clears a light flag left by an earlier init(), so the icons turn light again.
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (darkFont) {
                // For example, white blended at alpha 0.2 gives each channel 255 × 0.8 = 204, a
                // light grey.
                color = ColorUtils.blendARGB(color, Color.BLACK, darkFontAlpha);
            }
        }
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(color);
    }

    /**
     * Sets the window's soft-input mode and pads the content by the height the keyboard covers.
     */
    public void keyboardMode(int mode) {
        // Created once per StatusBarTint; later calls only switch the mode.
        if (softInputAdjuster == null) {
            KeyboardConfig config = new KeyboardConfig();
            // Any non-zero navigation bar dimension counts as having a navigation bar.
            config.hasNavigationBar = new BarMetrics(activity).getNavigationBarHeight() > 0;
            softInputAdjuster = SoftInputAdjuster.attach(activity, window);
            softInputAdjuster.setConfig(config);
        }
        softInputMode = mode;
        softInputAdjuster.enable(mode);
    }

    public void destroy() {
        if (softInputAdjuster != null) {
            // Disables with the last mode passed to keyboardMode(). Clearing the field lets a
            // later keyboardMode() attach a new adjuster.
            softInputAdjuster.disable(softInputMode);
            softInputAdjuster = null;
        }
    }
}
