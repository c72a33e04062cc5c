/*
 * Binds the edit_img ImageView into an EditFragment and clears it again on unbind.
 */
package abc.scanner.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class EditFragment_ViewBinding implements Unbinder {
  private EditFragment target;

  @UiThread public EditFragment_ViewBinding(EditFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks edit_img or it is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.edit_img, "field 'imageView'", ImageView.class);
  }

  @CallSuper @Override public void unbind() {
    EditFragment target = this.target;
    // Target is set to null just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
