/*
 * Connects DocsFragment to its inflated layout. It fills the fragment's list, bottom bar, count
 * label and empty-state fields, and routes the bottom bar's back and delete buttons to the
 * fragment's handlers. The constructor does every lookup at once. unbind reverses that by nulling
 * the fields and detaching both listeners, and it may run only once per binding.
 */
package abc.scanner.docs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class DocsFragment_ViewBinding implements Unbinder {
    private DocsFragment target;

    private View backButtonView;
    private View deleteButtonView;

    /**
     * Each required lookup throws if the id is missing or has the wrong type, and the description
     * string names the field or method in that error.
     */
    @UiThread
    public DocsFragment_ViewBinding(final DocsFragment target, View view) {
        this.target = target;

        target.mDataView = Utils.findRequiredViewAsType(view, R.id.documents_data, "field 'mDataView'", RecyclerView.class);
        target.mBottomBarView = Utils.findRequiredView(view, R.id.docs_bottombar, "field 'mBottomBarView'");
        target.mCountView = Utils.findRequiredViewAsType(view, R.id.docs_bottombar_count, "field 'mCountView'", TextView.class);
        target.mEmptyBgView = Utils.findRequiredView(view, R.id.empty_bg_layout, "field 'mEmptyBgView'");

        View backButton = Utils.findRequiredView(view, R.id.docs_bottombar_back, "method 'clickBottomBack'");
        backButtonView = backButton;
        // DebouncingOnClickListener drops clicks that arrive too soon after a previous one, so a
        // double tap fires the handler once.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBottomBack();
            }
        });

        View deleteButton = Utils.findRequiredView(view, R.id.docs_bottombar_delete, "method 'clickBottomDelete'");
        deleteButtonView = deleteButton;
        deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBottomDelete();
            }
        });
    }

    /**
     * A second call fails loudly rather than silently nulling an already cleared target.
     */
    @Override
    @CallSuper
    public void unbind() {
        DocsFragment currentTarget = target;
        if (currentTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call hit the exception above.
        target = null;

        currentTarget.mDataView = null;
        currentTarget.mBottomBarView = null;
        currentTarget.mCountView = null;
        currentTarget.mEmptyBgView = null;

        // The listeners are detached because they capture the fragment, which the views would
        // otherwise keep reachable.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
