/*
 * Connects a MyDialog to its inflated layout. The constructor finds each view by id, stores it in
 * the dialog's fields and routes button clicks to clickNegative and clickPositive through
 * debouncing listeners. unbind reverses this once by nulling the fields and removing the
 * listeners, and throws if called again.
 */
package app.scanner.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ruelaparicio.smartscanner.R;

public class MyDialog_ViewBinding implements Unbinder {
    private MyDialog target;

    private View negativeView;
    private View positiveView;

    @UiThread
    public MyDialog_ViewBinding(final MyDialog target, View view) {
        this.target = target;
        // The findRequired helpers throw with the quoted field name when a view is missing or has
        // another type.
        target.mTextView = Utils.findRequiredViewAsType(view, R.id.dialog_normal_text, "field 'mTextView'", TextView.class);
        target.mEditView = Utils.findRequiredViewAsType(view, R.id.dialog_normal_edit, "field 'mEditView'", EditText.class);
        View negativeView = Utils.findRequiredView(view, R.id.dialog_normal_negative, "field 'mNegativeView' and method 'clickNegative'");
        target.mNegativeView = Utils.castView(negativeView, R.id.dialog_normal_negative, "field 'mNegativeView'", TextView.class);
        // Holds the view itself, so unbind can still remove its listener after the dialog's field
        // is cleared.
        this.negativeView = negativeView;
        // The debouncing listener stops a fast double tap from running the handler twice.
        negativeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNegative();
            }
        });
        View positiveView = Utils.findRequiredView(view, R.id.dialog_normal_positive, "field 'mPositiveView' and method 'clickPositive'");
        target.mPositiveView = Utils.castView(positiveView, R.id.dialog_normal_positive, "field 'mPositiveView'", TextView.class);
        this.positiveView = positiveView;
        positiveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPositive();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDialog target = this.target;
        // target also serves as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mEditView = null;
        target.mNegativeView = null;
        target.mPositiveView = null;

        negativeView.setOnClickListener(null);
        negativeView = null;
        positiveView.setOnClickListener(null);
        positiveView = null;
    }
}
