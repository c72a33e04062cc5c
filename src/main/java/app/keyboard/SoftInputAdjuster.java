/*
 * Keeps an activity's content above the soft keyboard by padding it, and reports keyboard changes.
 * The constructor picks the view to pad and reads the bar sizes and that view's original padding
 * once. setConfig must supply a KeyboardConfig before the first layout pass, and enable and
 * disable add and remove the global layout listener. On each layout, the listener compares the
 * view's height with the bottom of the visible window frame to get the covered height. It acts
 * only when that height, net of the navigation bar, differs from the last one.
 */
package app.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

public class SoftInputAdjuster {

    private Window window;
    private Activity activity;
    private View decorView;
    private View paddedView;
    private View contentChild;

    private int topOffset;
    private int bottomOffset;
    private int navigationBarHeight;
    private int basePaddingTop;
    private int basePaddingBottom;
    private int basePaddingLeft;
    private int basePaddingRight;
    /**
     * Holds the covered height, net of the navigation bar, from the last change. It starts at 0,
     * so a layout with nothing covered does nothing.
     */
    private int lastInset;
    private boolean listenEnabled;

    private KeyboardConfig config;

    // Pads the content by the height the soft keyboard covers and reports each change
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!listenEnabled)
                return;
            Rect decorViewRect = new Rect();
            // While the keyboard is shown, the visible frame's bottom sits at its top edge.
            decorView.getWindowVisibleDisplayFrame(decorViewRect);
            if (config.listenOnly) {
                // In this mode the listener only reports and never pads.
                int inset = paddedView.getHeight() - decorViewRect.bottom - navigationBarHeight;
                if (config.keyboardListener != null) config.keyboardListener.onVisibilityChanged(inset > navigationBarHeight, inset);
                return;
            }
            if (contentChild != null) {
                // For example, a 1900 px view with a 100 px top offset under fitsTopOffset and a
                // frame bottom of 1200 gives 800. With a 120 px navigation bar that nets 680.
                int inset = (config.fitsTopAndBottomOffset ?
                        paddedView.getHeight() + topOffset + bottomOffset : (config.fitsTopOffset ? paddedView.getHeight() + topOffset : paddedView.getHeight())) - decorViewRect.bottom;
                int translatedInset = config.hasNavigationBar ? inset - navigationBarHeight : inset;
                // A covered height equal to the bar means only the bar is covered, so the padding
                // drops to 0.
                if (config.hasNavigationBar && inset == navigationBarHeight)
                    inset -= navigationBarHeight;
                if (translatedInset != lastInset) {
                    // This branch keeps the original side and top padding and adds the covered
                    // height to the original bottom padding.
                    paddedView.setPadding(basePaddingLeft, basePaddingTop, basePaddingRight, inset + basePaddingBottom);
                    lastInset = translatedInset;
                    if (config.keyboardListener != null) config.keyboardListener.onVisibilityChanged(translatedInset > navigationBarHeight, translatedInset);
                }
                return;
            }
            int inset = paddedView.getHeight() - decorViewRect.bottom;
            int translatedInset = inset;
            // Unless both navigation-bar flags are set, the raw covered height is used as it is.
            if (config.navigationBarEnabled && config.navigationBarFitEnabled) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || OsUtils.needsNavigationBarOffset()) {
                    translatedInset = inset - navigationBarHeight;
                } else {
                    translatedInset = config.hasNavigationBar ? inset - navigationBarHeight : inset;
                }
                if (config.hasNavigationBar && inset == navigationBarHeight)
                    inset -= navigationBarHeight;
            }
            if (translatedInset != lastInset) {
                // This branch drops the original padding and sets the top to the configured
                // offsets.
                if (config.fitsTopAndBottomOffset)
                    paddedView.setPadding(0, topOffset + bottomOffset, 0, inset);
                else if (config.fitsTopOffset)
                    paddedView.setPadding(0, topOffset, 0, inset);
                else
                    paddedView.setPadding(0, 0, 0, inset);
                lastInset = translatedInset;
                if (config.keyboardListener != null) config.keyboardListener.onVisibilityChanged(translatedInset > navigationBarHeight, translatedInset);
            }
        }
    };

    private SoftInputAdjuster(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
        decorView = window.getDecorView();
        FrameLayout content = decorView.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        // With no child, the content frame itself is padded, and the listener's last branch
        // handles it.
        paddedView = contentChild != null ? contentChild : content;
        basePaddingLeft = paddedView.getPaddingLeft();
        basePaddingTop = paddedView.getPaddingTop();
        basePaddingRight = paddedView.getPaddingRight();
        basePaddingBottom = paddedView.getPaddingBottom();
        BarMetrics barMetrics = new BarMetrics(activity);
        topOffset = barMetrics.getTopOffset();
        navigationBarHeight = barMetrics.getNavigationBarHeight();
        bottomOffset = barMetrics.getBottomOffset();
        listenEnabled = barMetrics.isListenEnabled();
    }

    public void enable(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(mode);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void disable(int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setSoftInputMode(mode);
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    protected static SoftInputAdjuster attach(Activity activity, Window w) {
        return new SoftInputAdjuster(activity, w);
    }

    protected void setConfig(KeyboardConfig config) {
        this.config = config;
    }

}
