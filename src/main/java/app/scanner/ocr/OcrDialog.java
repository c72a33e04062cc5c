/*
 * Wraps a Dialog that lists recognized text and offers cancel and copy buttons. The constructor
 * inflates view_ocr, attaches an OCRAdapter with a vertical LinearLayoutManager and registers this
 * object as the click listener for both buttons. show hands the texts to the adapter and opens the
 * dialog. Cancel closes the dialog. Copy puts the texts on the clipboard, shows a centred toast
 * and closes the dialog. Each button also sends ocr_success_cancel or ocr_success_copy to
 * EventTracker.
 */
package app.scanner.ocr;

import abc.scanner.analytics.Analytics;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.ClipboardUtil;
import abc.scanner.util.Margins.MarginsBuilder;
import abc.scanner.util.ToastUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.ruelaparicio.smartscanner.R;

import java.util.List;

/**
 * Dialog listing recognized text with cancel and copy buttons. Each button logs an event chosen by
 * googleOcr and by the OcrRecognizer source.
 */
public class OcrDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private View contentView;
    private OCRAdapter adapter;
    private List<String> recognizedTexts;

    /**
     * Set from OcrRecognizer's useGoogle and also passed to OCRAdapter.setItems. When true it
     * selects the googleocr event names, and the source check picks cemera or editor.
     */
    private boolean googleOcr;

    public OcrDialog(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_ocr, null, false);

        dialog = new Dialog(context, R.style.SettingDialogTheme);
        dialog.setContentView(contentView);

        contentView.findViewById(R.id.ocr_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.ocr_copy).setOnClickListener(this);

        RecyclerView recyclerView = contentView.findViewById(R.id.ocr_recycler_view);
        // A single adapter is kept for every show call, and show replaces its items.
        adapter = new OCRAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setGoogleOcr(boolean googleOcr) {
        this.googleOcr = googleOcr;
    }

    @Override
    public void onClick(View v) {
        // Any click other than ocr_cancel is handled as copy; only the two registered buttons can
        // cause a click.
        if (v.getId() == R.id.ocr_cancel) {
            dismiss();
            // There are four names, camera or editor combined with googleocr or plain ocr; a
            // Google result from the editor logs editor_googleocr_cancel.
            if (googleOcr) {
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEvent("cemera_googleocr_cancel");
                } else {
                    Analytics.getInstance().logEvent("editor_googleocr_cancel");
                }
            } else {
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEvent("cemera_ocr_cancel");
                } else {
                    Analytics.getInstance().logEvent("editor_ocr_cancel");
                }
            }
            EventTracker.getInstance().track("ocr_success_cancel");
        } else {
            // Copies the list last passed to show, which is null if show has not run.
            ClipboardUtil.copyText(recognizedTexts);
            MarginsBuilder marginsBuilder = new MarginsBuilder();
            marginsBuilder.setLeft(Gravity.CENTER);
            ToastUtils.showResIdWithOptions(context, R.string.ocr_copy_success, marginsBuilder.build());
            dismiss();
            if (googleOcr) {
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEvent("cemera_googleocr_copy");
                } else {
                    Analytics.getInstance().logEvent("editor_googleocr_copy");
                }
            } else {
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEvent("cemera_ocr_copy");
                } else {
                    Analytics.getInstance().logEvent("editor_ocr_copy");
                }
            }
            EventTracker.getInstance().track("ocr_success_copy");
        }
    }

    /**
     * setGoogleOcr must be called before show, because the adapter logs its display event during
     * setItems using that flag.
     */
    public void show(List<String> texts) {
        // Stored so the copy button copies exactly the list that is displayed.
        this.recognizedTexts = texts;
        adapter.setItems(googleOcr, texts);
        dialog.show();
    }

    public void dismiss() {
        // cancel closes the dialog like dismiss, but also notifies any cancel listener set on it.
        dialog.cancel();
    }
}
