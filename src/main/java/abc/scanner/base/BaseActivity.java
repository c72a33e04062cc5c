/*
 * Base class for the app's activities. It tracks every live instance in a shared static list. It
 * finishes itself when a close broadcast arrives, unless it is MainActivity. It also colors the
 * status bar to match an optional title bar view. Each setContentView overload runs setupStatusBar
 * afterwards, which looks up the R.id.titlebar view in the new layout and, when it is found,
 * builds the StatusBarTint. The title, button and keyboard helpers forward to that title bar or
 * tint object and do nothing when the layout has none.
 */
package abc.scanner.base;

import abc.scanner.ui.MainActivity;
import abc.scanner.util.Logger;
import app.scanner.view.MyTitleBar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.keyboard.StatusBarTint;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared by all subclasses: each instance adds itself in onCreate and removes itself in
     * onDestroy, so the list holds the activities that are created and not yet destroyed. It is a
     * plain ArrayList with no locking; the lifecycle callbacks that change it run on the main
     * thread.
     */
    public static List<Activity> activities = new ArrayList<>();

    /**
     * Simple name of the runtime subclass, used as the log tag; TAG holds the same string under a
     * second name.
     */
    protected final String tag = getClass().getSimpleName();
    protected final String TAG = tag;

    // fallback for isDestroyed() below API 17
    private boolean destroyed = false;

    /**
     * Reassigned by setupStatusBar on every setContentView. It stays null when the layout has no
     * R.id.titlebar view, which turns the title helpers into no-ops.
     */
    private MyTitleBar titleBar;

    /**
     * Created only when a title bar is found, destroyed in onDestroy, and used by setKeyboardMode.
     */
    private StatusBarTint tintManager;

    private BroadcastReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);

        // The null check keeps one registration per instance, which onDestroy later unregisters.
        // Senders must broadcast this exact action string to reach the receiver.
        if (closeReceiver == null) {
            closeReceiver = new CloseReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_close_all_activitys_except_main");
            registerReceiver(closeReceiver, intentFilter);
        }
    }


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so the isDestroyed fallback below API 17 already reports true
        // from the start of teardown.
        destroyed = true;
        super.onDestroy();
        activities.remove(this);
        if (tintManager != null) {
            tintManager.destroy();
        }
        if (closeReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The failure is only logged, so the rest of teardown still runs.
            try {
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
                Logger.logException(tag, "onDestroy", e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (Up) item just finishes this activity and consumes the event; every other item
        // goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Every overload re-runs setupStatusBar after the content is set, so the title bar lookup
     * always reflects the current layout.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        setupStatusBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupStatusBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupStatusBar();
    }

    /**
     * On API 21+ it turns off translucent status and navigation bars, keeps the layout stable and
     * has the window paint the bar backgrounds. The tint is then built only when the layout has a
     * title bar, replacing any earlier tintManager reference.
     */
    @SuppressWarnings("deprecation")
    private void setupStatusBar() {
        // let the window draw the system bar backgrounds itself
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // Looked up again on every call, so a new layout without a title bar leaves this null even
        // if an earlier layout had one.
        titleBar = findViewById(R.id.titlebar);
        if (titleBar != null) {
            tintManager = StatusBarTint.with(this);
            // On the device matched by isLgDevice, the colorPrimary resource is always used. On
            // other devices, a title bar with a plain ColorDrawable background has that color
            // copied to the status bar, followed by a statusBarDarkFont call. Any other
            // background, such as an image or none, falls back to colorPrimary.
            if (isLgDevice()) {
                tintManager.statusBarColor(R.color.colorPrimary);
            } else {
                Drawable drawable = titleBar.getBackground();
                if (drawable instanceof ColorDrawable) {
                    tintManager.statusBarColorInt(((ColorDrawable)drawable).getColor());
                    tintManager.statusBarDarkFont(true, 0.5f);
                } else {
                    tintManager.statusBarColor(R.color.colorPrimary);
                }
            }
            tintManager.init();
        }
    }

    /**
     * True only when both the brand and the model match, ignoring case.
     */
    private boolean isLgDevice() {
        return "lge".equalsIgnoreCase(Build.BRAND) && "LGM-G600K".equalsIgnoreCase(Build.MODEL);
    }

    public void setTitleBold(boolean bold) {
        if (titleBar != null) {
            titleBar.setTitleTextBold(bold);
        }
    }

    /**
     * Unlike Activity.setTitle, neither overload calls super, so the window and action bar titles
     * are left untouched, and the call has no effect when the layout has no title bar.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        if (titleBar != null) {
            titleBar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Returns the title bar's result for the added view, or -1 when there is no title bar;
     * addActionButton behaves the same way.
     */
    public int setRightView(View view, View.OnClickListener onClickListener) {
        if (titleBar != null) {
            return titleBar.addMenuView(view, onClickListener);
        }
        return -1;
    }

    public int addActionButton(int drawableRes, View.OnClickListener onClickListener) {
        if (titleBar != null) {
            return titleBar.addIconButton(drawableRes, onClickListener);
        }
        return -1;
    }

    public void setTitleTextSize(int fontSize) {
        if (titleBar != null) {
            titleBar.setTitleFontSize(fontSize);
        }
    }

    public void clearActionButtons() {
        if (titleBar != null) {
            titleBar.clearMenu();
        }
    }

    public void setNavigationButton(int drawableRes, View.OnClickListener onClickListener) {
        if (titleBar != null) {
            titleBar.setBackButton(drawableRes, onClickListener);
        }
    }

    /**
     * Acts on the support ActionBar, not on the custom title bar, and does nothing when the theme
     * supplies no action bar.
     */
    protected void setHomeUpVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    /** Hides the title bar's back button, moving the title to the left edge. */
    public void setNavigationVisible(boolean visible) {
        // Passing true is a no-op; false clears the back button by passing no icon (0) and no
        // listener.
        if (titleBar != null && !visible) {
            titleBar.setBackButton(0, null);
        }
    }

    public void setTitleMaxLength(int maxLength) {
        if (titleBar != null) {
            // Replaces any filters already on the title view with a single length filter, so later
            // text longer than maxLength characters is truncated.
            titleBar.getTitleView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /** Sets the window's soft-input mode and pads the content above the keyboard. */
    protected void setKeyboardMode(int softInputMode) {
        // Does nothing until setupStatusBar has created the tint, that is, before setContentView
        // or when the layout has no title bar.
        if (tintManager != null) {
            tintManager.keyboardMode(softInputMode);
        }
    }

    protected MyTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Needs a focused view to supply the window token; with nothing focused, the keyboard is left
     * as it is.
     */
    protected void hideKeyboard() {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (methodManager != null) {
            View view = getCurrentFocus();
            if (view != null) {
                methodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17; older versions fall back to the flag set
        // in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

    public boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    /**
     * An inner class, so finish() acts on the activity instance that registered it.
     */
    class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares the runtime class name with MainActivity's, ignoring case. The main screen
            // stays open and every other registered BaseActivity finishes, including any subclass
            // of MainActivity, whose name differs.
            if (!BaseActivity.this.getClass().getName().equalsIgnoreCase(MainActivity.class.getName())) {
                Logger.logDebug(tag, "接收全局广播的activity：" + BaseActivity.this.getClass().getName());
                finish();
            }
        }
    }
}
