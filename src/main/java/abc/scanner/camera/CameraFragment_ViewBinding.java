/*
 * Binds CameraFragment's preview, flash overlay, focus area and loading bar from the fragment's
 * inflated root by resource id, and sets them back to null in unbind(). The preview is checked to
 * be a CameraView, while the other three are taken as plain View with only their presence
 * required. unbind() may run once; a second call throws IllegalStateException because the target
 * reference is already null.
 */
package abc.scanner.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.cameraview.CameraView;
import com.ruelaparicio.smartscanner.R;

public class CameraFragment_ViewBinding implements Unbinder {
    private CameraFragment target;

    @UiThread
    public CameraFragment_ViewBinding(CameraFragment target, View source) {
        this.target = target;

        target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
        target.mBgView = Utils.findRequiredView(source, R.id.take_pic_bg, "field 'mBgView'");
        target.mFocusView = Utils.findRequiredView(source, R.id.area_iv, "field 'mFocusView'");
        target.mOcrLoadingView = Utils.findRequiredView(source, R.id.translate_loading, "field 'mOcrLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCameraView = null;
        target.mBgView = null;
        target.mFocusView = null;
        target.mOcrLoadingView = null;
    }
}
