/*
 * Shows a full-screen loading overlay built from a Dialog whose content is an animated GIF plus an
 * optional cancel image. The overlay is sized to the screen. The constructor fixes whether back,
 * outside taps and taps on the overlay can close it. showLoading picks the GIF and cancel-icon
 * visibility from a style code and stores a one-shot cancel callback. dismissLoading cancels the
 * dialog, which reaches onCancel only when the dialog was built cancelable. Both show and dismiss
 * do nothing while the owning Activity is finishing.
 */
package app.scanner.view;

import app.scanner.GlideLoader;
import app.scanner.MyApplication;
import app.scanner.ScanRequestBuilder;

import abc.scanner.util.DisplayUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ruelaparicio.smartscanner.R;

public class LoadingDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    Dialog dialog;
    View rootView;
    ImageView gifView, cancelView;
    public DialogInterface.OnCancelListener cancelListener;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_loading, null, false);

        // setOnClickListener marks the view clickable, but the setClickable(cancelable) call below
        // overrides that. Mask taps therefore only reach onClick when the dialog is cancelable.
        rootView.setOnClickListener(this);//点击遮罩关闭loading

        dialog = new Dialog(context, R.style.SettingDialogTheme);
        gifView = rootView.findViewById(R.id.loading_gif);
        cancelView = rootView.findViewById(R.id.loading_cancel);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenHeight(context));
        dialog.setContentView(rootView, lp);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        rootView.setClickable(cancelable);

        if(cancelable) {
            // Only cancelable dialogs register this object, so a non-cancelable dialog closed by
            // dismissLoading never calls the stored cancelListener.
            dialog.setOnCancelListener(this);
        }
    }

    public void showLoadingStyle(int style) {
        showLoading(style, null);
    }

    public void showLoading(int style, DialogInterface.OnCancelListener cancelListener) {
        if (dialog == null)
            return;

        Context context = dialog.getContext();
        if (context instanceof Activity
                && ((Activity) context).isFinishing())
            return;

        // A second call while already showing neither replaces cancelListener nor restarts the
        // GIF.
        if (dialog.isShowing())
            return;

        this.cancelListener = cancelListener;
        // Shown before the style switch because case -1 reads dialog.getWindow to clear the dim.
        dialog.show();

        // Style codes: -1 shows an empty, undimmed overlay and returns before any image load; 2
        // shows the OCR GIF with the cancel icon; 0 and 1 show their GIFs without it. An unknown
        // code keeps the OCR GIF and leaves the cancel icon as it was.
        Integer resId = R.drawable.loading_ocr;
        switch (style) {
            case -1:
                cancelView.setVisibility(View.GONE);
                gifView.setVisibility(View.GONE);
                dialog.getWindow().setDimAmount(0);
                return;
            case 2:
                resId = R.drawable.loading_ocr;
                cancelView.setVisibility(View.VISIBLE);
                break;
            case 0:
                resId = R.drawable.loading_go;
                cancelView.setVisibility(View.GONE);
                break;
            case 1:
                resId = R.drawable.loading_come;
                cancelView.setVisibility(View.GONE);
                break;
        }
        gifView.setVisibility(View.VISIBLE);

        // Glide is given the application context rather than the dialog's, and the GIF is decoded
        // at 53×53 dp.
        ScanRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> builder = GlideLoader.with(MyApplication.getInstance()
                .getApplicationContext()).asGif();
        builder.override(DisplayUtil.dpToPx(53f), DisplayUtil.dpToPx(53f));
        builder.load(resId).into(gifView);
    }

    public void showDefaultLoading() { showLoadingStyle(1); }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
            // Cleared after the first call, so the callback runs at most once per showLoading.
            cancelListener = null;
        }
    }

    public void dismissLoading() {
        if (dialog == null)
            return;

        Context context = dialog.getContext();
        if (context instanceof Activity
                && ((Activity) context).isFinishing())
            return;

        // cancel rather than dismiss, so the cancel listener path in onCancel runs for cancelable
        // dialogs.
        dialog.cancel();
    }

    @Override
    public void onClick(View view) {
        dismissLoading();
    }
}
