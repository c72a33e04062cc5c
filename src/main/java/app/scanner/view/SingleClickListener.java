/*
 * Drops clicks that come less than one second after the last accepted click and forwards the
 * others to onThrottledClick. The time is static, so every instance shares one window: a click on
 * one view blocks clicks on any other view for that second.
 */
package app.scanner.view;

import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private static long lastClickTime;

    public abstract void onThrottledClick(View view);

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        // For example, an accepted click at 5000 ms blocks one at 5900 ms, which does not update
        // the time, and a click at 6000 ms passes.
        if (clickTime - lastClickTime >= 1000) { //设置一秒的间隔时间
            lastClickTime = clickTime;
            onThrottledClick(view);
        }
    }
}
