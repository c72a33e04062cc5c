/*
 * Connects SettingsActivity to its layout. The two labels and two switches are assigned to the
 * activity's fields. The about, privacy, size and margin rows get debouncing click listeners that
 * call the matching activity method. Every lookup is required, so a layout missing any of these
 * ids fails while binding. unbind can run only once; it nulls the four fields, removes the four
 * click listeners and drops the stored row views.
 */
package abc.scanner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * The four row views are stored only so that unbind can detach their listeners. The labels and
     * switches need no such field, because no listener is set on them here.
     */
    private View aboutView;
    private View privacyView;
    private View sizeView;
    private View marginView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mMarginse = Utils.findRequiredViewAsType(source, R.id.marginse, "field 'mMarginse'", TextView.class);
        target.mSmartCropSwitch = Utils.findRequiredViewAsType(source, R.id.smart_crop_switch, "field 'mSmartCropSwitch'", SwitchCompat.class);
        target.notificationBarSwitch = Utils.findRequiredViewAsType(source, R.id.notification_bar_switch, "field 'notificationBarSwitch'", SwitchCompat.class);
        aboutView = Utils.findRequiredView(source, R.id.settings_about, "method 'forwardAboutPage'");
        // Debouncing ignores clicks that arrive in quick succession, so a double tap opens the
        // about screen only once.
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forwardAboutPage();
            }
        });
        privacyView = Utils.findRequiredView(source, R.id.settings_privacy, "method 'forwardPrivacyPage'");
        privacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forwardPrivacyPage();
            }
        });
        // Without debouncing, a fast double tap would create two size dialogs, and the activity
        // would keep a reference only to the second.
        sizeView = Utils.findRequiredView(source, R.id.pdf_size, "method 'showSizeDialog'");
        sizeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSizeDialog();
            }
        });
        marginView = Utils.findRequiredView(source, R.id.pdf_marginse, "method 'showMarginDialog'");
        marginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMarginDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the check above rejects any later call.
        this.target = null;

        target.mSize = null;
        target.mMarginse = null;
        target.mSmartCropSwitch = null;
        target.notificationBarSwitch = null;

        aboutView.setOnClickListener(null);
        aboutView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        sizeView.setOnClickListener(null);
        sizeView = null;
        marginView.setOnClickListener(null);
        marginView = null;
    }
}
