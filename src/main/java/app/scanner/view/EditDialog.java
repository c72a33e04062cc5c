/*
 * Edits a message in a dialog that reuses its base class's text and edit views. The read-only text
 * is hidden, a three-line edit box is shown, and the soft keyboard opens shortly after the dialog
 * appears. When the dialog is shown, a delayed message goes to a private handler. The handler maps
 * message codes to hideKeyboard and showKeyboard. It holds the dialog only weakly, so a message
 * still pending after the dialog is gone does nothing.
 */
package app.scanner.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import abc.scanner.util.Logger;

import com.ruelaparicio.smartscanner.R;

import java.lang.ref.WeakReference;

public class EditDialog extends MyDialog {

    /**
     * Created by the field initializer before any constructor body runs, so the show listener can
     * use it. The no-argument Handler constructor binds it to the Looper of the thread that builds
     * the dialog.
     */
    private EditDialogHandler handler = new EditDialogHandler(this);

    public EditDialog(@NonNull Context context) {
        this(context, R.style.LeDialog);
    }

    public EditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // mTextView and mEditView come from MyDialog; here the plain text view is swapped for the
        // editable one.
        mTextView.setVisibility(View.GONE);
        mEditView.setVisibility(View.VISIBLE);

        setEditLines(3);

        setOnShowListener(dialogInterface -> {
            Logger.logDebug("MyEditDialog", "onShow");
            // Code 2 reaches showKeyboard through handleMessage after 50 ms, so focus is requested
            // and the keyboard asked for only once the dialog has been shown.
            handler.sendEmptyMessageDelayed(2, 50);
        });
    }

    /**
     * 隐藏输入键盘
     */
    protected void hideKeyboard() {
        if (mEditView == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the window token of whatever view has focus, not mEditView itself; if nothing
            // is focused, no hide request is made.
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void showKeyboard() {
        if (mEditView == null) {
            return;
        }

        // The view must be focusable and hold focus before showSoftInput, because the input method
        // only opens for the focused view; SHOW_IMPLICIT makes it a soft request rather than a
        // forced one.
        mEditView.setFocusable(true);
        mEditView.setFocusableInTouchMode(true);
        mEditView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setMessage(String message) {
        // Puts the text in the edit box and places the cursor after its last character, e.g. "abc"
        // leaves the cursor at index 3; for null or empty text no selection is set.
        mEditView.setText(message);
        if(!TextUtils.isEmpty(message))
            mEditView.setSelection(message.length());
    }

    public void setEditLines(int lines) {
        mEditView.setLines(lines);
    }

    private static class EditDialogHandler extends Handler {

        private WeakReference<EditDialog> dialogRef;

        private EditDialogHandler(EditDialog editDialog) {
            dialogRef = new WeakReference<>(editDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog may already have been collected while a delayed message was queued; in
            // that case the message is dropped.
            EditDialog editDialog = dialogRef.get();
            if (editDialog == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    editDialog.hideKeyboard();
                    break;
                case 2:
                    editDialog.showKeyboard();
                    break;
            }
        }
    }
}
