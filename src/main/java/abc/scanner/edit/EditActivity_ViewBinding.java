/*
 * Binds the three views EditActivity reads from its layout (the filter and crop ImageViews and the
 * title bar) and releases them again. The constructor looks up each id in the source view and
 * fails if one is missing or has the wrong type.
 */
package abc.scanner.edit;

import app.scanner.view.MyTitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  @UiThread public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    target.mFilterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'mFilterView'", ImageView.class);
    target.mCropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'mCropView'", ImageView.class);
    target.mMyTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mMyTitleBar'", MyTitleBar.class);
  }

  @CallSuper @Override public void unbind() {
    EditActivity target = this.target;
    // Nulling target below makes a second unbind call fail here, instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterView = null;
    target.mCropView = null;
    target.mMyTitleBar = null;
  }
}
