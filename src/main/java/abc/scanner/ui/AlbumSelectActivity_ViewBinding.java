/*
 * Connects AlbumSelectActivity's annotated fields to the layout. It looks up each required view in
 * source, assigns it to the activity, and forwards checked changes of the crop box to cropSelect.
 * unbind reverses this once, clearing the fields and the listener.
 */
package abc.scanner.ui;

import app.scanner.view.MyTitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class AlbumSelectActivity_ViewBinding implements Unbinder {
    private AlbumSelectActivity target;

    /**
     * Kept so that unbind can detach the checked-change listener from the same view.
     */
    private View cropView;

    @UiThread
    public AlbumSelectActivity_ViewBinding(AlbumSelectActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.album_select_crop, "field 'checkBox' and method 'cropSelect'");
        target.checkBox = Utils.castView(view, R.id.album_select_crop, "field 'checkBox'", CheckBox.class);
        cropView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton widget, boolean isChecked) {
                // The new checked value is not passed on; cropSelect toggles its own flag instead.
                target.cropSelect();
            }
        });
        target.myTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'myTitleBar'", MyTitleBar.class);
        target.mBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'mBannerAdContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumSelectActivity target = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.myTitleBar = null;
        target.mBannerAdContainer = null;

        ((CompoundButton) cropView).setOnCheckedChangeListener(null);
        cropView = null;
    }
}
