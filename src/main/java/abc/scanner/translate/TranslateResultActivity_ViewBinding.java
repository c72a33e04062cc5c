/*
 * Butter Knife binding that fills a TranslateResultActivity's view fields from an inflated layout
 * and later clears them. The constructor looks up each view by resource id and casts it to the
 * field's type, so every listed id must be present in the layout. unbind nulls the same fields so
 * the views can be released, and it works only once per binding.
 */
package abc.scanner.translate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class TranslateResultActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the binding as already cleared.
   */
  private TranslateResultActivity activity;

  @UiThread
  public TranslateResultActivity_ViewBinding(TranslateResultActivity activity, View view) {
    this.activity = activity;
    activity.imageView = Utils.findRequiredViewAsType(view, R.id.image, "field 'imageView'", ImageView.class);
    activity.tranResult = Utils.findRequiredViewAsType(view, R.id.tran_result,
        "field 'tranResult'", TextView.class);
    activity.artworkMaster = Utils.findRequiredViewAsType(view, R.id.artworkMaster,
        "field 'artworkMaster'", Button.class);
    activity.finish = Utils.findRequiredViewAsType(view, R.id.finish,
        "field 'finish'", Button.class);
    activity.fromLanguage = Utils.findRequiredViewAsType(view, R.id.fromLanguage,
        "field 'fromLanguage'", TextView.class);
    activity.fromText = Utils.findRequiredViewAsType(view, R.id.fromText,
        "field 'fromText'", TextView.class);
    activity.fromCopy = Utils.findRequiredViewAsType(view, R.id.fromCopy,
        "field 'fromCopy'", Button.class);
    activity.toLanguage = Utils.findRequiredViewAsType(view, R.id.toLanguage,
        "field 'toLanguage'", TextView.class);
    activity.toText = Utils.findRequiredViewAsType(view, R.id.toText,
        "field 'toText'", TextView.class);
    activity.toCopy = Utils.findRequiredViewAsType(view, R.id.toCopy,
        "field 'toCopy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslateResultActivity target = activity;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.imageView = null;
    target.tranResult = null;
    target.artworkMaster = null;
    target.finish = null;
    target.fromLanguage = null;
    target.fromText = null;
    target.fromCopy = null;
    target.toLanguage = null;
    target.toText = null;
    target.toCopy = null;
  }
}
