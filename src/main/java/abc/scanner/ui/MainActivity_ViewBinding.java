/*
 * Connects MainActivity to its layout. The bridge view is assigned to its field, and the camera,
 * album and settings views get debouncing click listeners that call clickCamera, clickAlbum and
 * clickSettings. unbind may run only once; it nulls the field, removes the three listeners and
 * drops the stored views.
 */
package abc.scanner.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * The three button views are kept only so that unbind can remove their listeners later.
     */
    private View cameraButton;
    private View albumButton;
    private View settingsButton;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mBridgeView = Utils.findRequiredView(source, R.id.main_bridge, "field 'mBridgeView'");
        cameraButton = Utils.findRequiredView(source, R.id.main_camera, "method 'clickCamera'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap starts one activity, not two.
        cameraButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCamera();
            }
        });
        albumButton = Utils.findRequiredView(source, R.id.main_album, "method 'clickAlbum'");
        albumButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAlbum();
            }
        });
        settingsButton = Utils.findRequiredView(source, R.id.main_settings, "method 'clickSettings'");
        settingsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSettings();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // Throws on a second call to unbind, since the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBridgeView = null;

        cameraButton.setOnClickListener(null);
        cameraButton = null;
        albumButton.setOnClickListener(null);
        albumButton = null;
        settingsButton.setOnClickListener(null);
        settingsButton = null;
    }
}
