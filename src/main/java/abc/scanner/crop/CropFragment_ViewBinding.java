/*
 * Binds CropFragment's three view fields by id from an inflated layout and clears them on unbind.
 * The required-view lookups throw if an id is missing or the view has the wrong type.
 */
package abc.scanner.crop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class CropFragment_ViewBinding implements Unbinder {
  private CropFragment target;

  @UiThread
  public CropFragment_ViewBinding(CropFragment target, View source) {
    this.target = target;

    target.mCropView = Utils.findRequiredViewAsType(source, R.id.crop_iv, "field 'mCropView'", MyCropImageView.class);
    target.mCropTrim = Utils.findRequiredViewAsType(source, R.id.enlarge_size, "field 'mCropTrim'", ImageView.class);
    target.mCropRotate = Utils.findRequiredView(source, R.id.rotate_img, "field 'mCropRotate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CropFragment target = this.target;
    // A second unbind throws, because the first one has already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropView = null;
    target.mCropTrim = null;
    target.mCropRotate = null;
  }
}
