/*
 * Binds a palette row's thumbnail ImageView and caption TextView from the inflated row view into
 * its ViewHolder, failing if either id is missing. unbind nulls both again.
 */
package abc.scanner.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class PaletteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PaletteAdapter.ViewHolder target;

    @UiThread
    public PaletteAdapter$ViewHolder_ViewBinding(PaletteAdapter.ViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_palette_image_view, "field 'imageView'", ImageView.class);
        target.filterText = Utils.findRequiredViewAsType(source, R.id.item_palette_text_view, "field 'filterText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaletteAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.filterText = null;
    }
}
