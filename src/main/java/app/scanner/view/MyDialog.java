/*
 * Shows a two-button dialog with a message and an edit field, inflated from R.layout.dialog.
 * ButterKnife fills the four view fields and wires the button clicks. Text setters take either
 * strings or string resources. The listener receives onCancel or onConfirm, and show sizes the
 * window once it is visible.
 */
package app.scanner.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruelaparicio.smartscanner.R;

public class MyDialog extends Dialog {
    @BindView(R.id.dialog_normal_text)
    TextView mTextView;
    @BindView(R.id.dialog_normal_edit)
    EditText mEditView;
    @BindView(R.id.dialog_normal_negative)
    TextView mNegativeView;
    @BindView(R.id.dialog_normal_positive)
    TextView mPositiveView;
    /**
     * True by default, so either button closes the dialog before the listener runs. Set it to
     * false to keep the dialog open, for example while checking input.
     */
    private boolean dismissOnClick = true;

    private int dialogWidth;
    private DialogListener listener;

    public MyDialog(@NonNull Context context) {
        this(context, R.style.LeDialog);
    }

    /**
     * The view fields stay null until ButterKnife.bind runs, so the setters work only after
     * construction. Inflating with a null root loses the layout's root params, so show sets the
     * window size instead.
     */
    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog, null, false));
        ButterKnife.bind(this);
    }

    public void setNegativeText(String text) {
        mNegativeView.setText(text);
    }

    public void setPositiveText(String text) {
        mPositiveView.setText(text);
    }

    public void setMessage(String text) {
        mTextView.setText(text);
    }

    public void setCancelText(@StringRes int resId) {
        setNegativeText(getContext().getResources().getString(resId));
    }

    public void setConfirmText(@StringRes int resId) {
        setPositiveText(getContext().getResources().getString(resId));
    }

    public void setMessage(@StringRes int resId) {
        setMessage(getContext().getResources().getString(resId));
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    @OnClick(R.id.dialog_normal_negative)
    void clickNegative() {
        // Dismissal comes before the callback, so the listener runs on a dialog that is already
        // closed.
        if (dismissOnClick) {
            dismiss();
        }
        if (null != listener) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.dialog_normal_positive)
    void clickPositive() {
        if (dismissOnClick) {
            dismiss();
        }
        if (null != listener) {
            // Reports the message text when it is shown, otherwise the edit field's input
            listener.onConfirm(mTextView.getVisibility() == View.VISIBLE ? mTextView.getText().toString() : mEditView.getText().toString());
        }
    }

    @Override
    public void show() {
        // While dialogWidth is zero, the width falls back to R.dimen.dialog_width. The height
        // wraps the content.
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setLayout(
                    dialogWidth == 0 ? getContext().getResources().getDimensionPixelSize(R.dimen.dialog_width)
                            : dialogWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Callback for the two buttons. onConfirm receives the text chosen in clickPositive.
     */
    public interface DialogListener {

        void onCancel();

        void onConfirm(String input);
    }
}
