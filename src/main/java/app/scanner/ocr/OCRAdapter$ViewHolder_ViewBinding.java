/*
 * Binds the ocr_data and ocr_position views of an item layout to the fields of an
 * OCRAdapter.ViewHolder, and clears those fields again on unbind.
 */
package app.scanner.ocr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class OCRAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OCRAdapter.ViewHolder target;

  @UiThread
  public OCRAdapter$ViewHolder_ViewBinding(OCRAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing and also checks the view's type against TextView.
    target.dataTextView = Utils.findRequiredViewAsType(source, R.id.ocr_data, "field 'dataTextView'", TextView.class);
    target.positionTextView = Utils.findRequiredViewAsType(source, R.id.ocr_position, "field 'positionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OCRAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataTextView = null;
    target.positionTextView = null;
  }
}
