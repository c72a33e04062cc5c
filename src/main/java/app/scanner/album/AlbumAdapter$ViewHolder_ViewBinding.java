/*
 * Wires an album cell's views to its ViewHolder: the constructor looks up the two selection views
 * and installs a click listener on the image, and unbind undoes this.
 */
package app.scanner.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewHolder target;

  private View sourceView;

  @UiThread
  public AlbumAdapter$ViewHolder_ViewBinding(final AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    // The string names the field in the error raised when the ID is missing or the view has
    // another type.
    target.unselectView = Utils.findRequiredViewAsType(source, R.id.item_album_photo_unselect, "field 'unselectView'", ImageView.class);
    target.selectText = Utils.findRequiredViewAsType(source, R.id.item_album_photo_select, "field 'selectText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_album_photo_image_view, "method 'onClick'");
    // Kept only so that unbind can remove this listener again.
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unselectView = null;
    target.selectText = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
