/*
 * Finds the palette RecyclerView in the fragment's view and assigns it to paletteView, throwing if
 * the id is absent; unbind sets it back to null.
 */
package abc.scanner.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class FilterFragment_ViewBinding implements Unbinder {
    private FilterFragment target;

    @UiThread
    public FilterFragment_ViewBinding(FilterFragment target, View source) {
        this.target = target;

        target.paletteView = Utils.findRequiredViewAsType(source, R.id.palette_recycler_view, "field 'paletteView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterFragment target = this.target;
        // A second unbind throws, since the first call drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paletteView = null;
    }
}
