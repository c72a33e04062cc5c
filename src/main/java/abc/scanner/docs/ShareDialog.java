/*
 * A share dialog that lets the user pick PDF or images and one of three PDF quality levels, then
 * shares the choice. createPdf starts image compression behind a loading dialog, and its first
 * callback fills the size options and shows this dialog. Tapping the complete button either queues
 * the selected PdfJob for PDF creation or shares that job's source images directly. When the
 * dialog is dismissed, the listener is told whether the user pressed share.
 */
package abc.scanner.docs;

import app.scanner.MyApplication;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.prefs.AppPreferences;
import abc.scanner.util.ToastUtils;
import app.scanner.pdf.ImageCompressor;
import app.scanner.pdf.PdfJob;
import app.scanner.pdf.PdfListCallback;
import app.scanner.pdf.PdfManager;
import app.scanner.pdf.ResultCallback;
import app.scanner.view.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ruelaparicio.smartscanner.R;

import java.io.File;
import java.util.List;

public class ShareDialog implements View.OnClickListener {
    private Context context;
    private ShareListener shareListener;
    /**
     * Compressed variants from ImageCompressor, indexed 0 = high, 1 = mid and 2 = low by the click
     * handlers.
     */
    private List<PdfJob> pdfResults;
    private Dialog dialog;
    private View rootView;

    CheckBox picCheckBox;
    CheckBox pdfCheckBox;
    CheckBox highCheckBox;
    CheckBox midCheckBox;
    CheckBox lowCheckBox;

    TextView picSizeText;
    TextView pdfSizeText;

    LinearLayout highLayout;
    LinearLayout pdfLayout;

    private LoadingDialog progressDialog;
    /**
     * The variant the complete button acts on. It is set by showResults and by the quality clicks.
     */
    private PdfJob selectedResult;
    /**
     * Reset to false by createPdf and set to true by the complete button. The dismiss listener
     * reports its value.
     */
    private boolean shared;

    public interface ShareListener {
        void onResult(boolean shared);
    }

    public ShareDialog(Context context, ShareListener listener) {
        this.context = context;
        shareListener = listener;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_share, null, false);
        dialog = new Dialog(context, R.style.SettingDialogTheme);
        dialog.setContentView(rootView);
        // Fires for any dismissal, including cancel(), so the listener always learns whether share
        // was pressed.
        dialog.setOnDismissListener(di -> {
            if (shareListener != null) {
                shareListener.onResult(shared);
            }
        });
        initViews();
        progressDialog = new LoadingDialog(context, true);
    }

    private void initViews() {
        pdfSizeText = (TextView) rootView.findViewById(R.id.share_pdf_size);
        picSizeText = (TextView) rootView.findViewById(R.id.share_pic_size);
        pdfCheckBox = (CheckBox) rootView.findViewById(R.id.share_pdf_checkbox);
        picCheckBox = (CheckBox) rootView.findViewById(R.id.share_pic_checkbox);
        highCheckBox = (CheckBox) rootView.findViewById(R.id.share_high_checkbox);
        midCheckBox = (CheckBox) rootView.findViewById(R.id.share_mid_checkbox);
        lowCheckBox = (CheckBox) rootView.findViewById(R.id.share_low_checkbox);

        // The checkboxes only display state: they ignore taps, and their parent layouts handle the
        // clicks and flip them in onClick.
        pdfCheckBox.setClickable(false);
        picCheckBox.setClickable(false);
        highCheckBox.setClickable(false);
        midCheckBox.setClickable(false);
        lowCheckBox.setClickable(false);

        highLayout = (LinearLayout) rootView.findViewById(R.id.share_high);
        pdfLayout = (LinearLayout) rootView.findViewById(R.id.share_pdf);
        pdfLayout.setOnClickListener(this);
        rootView.findViewById(R.id.share_pic).setOnClickListener(this);
        highLayout.setOnClickListener(this);
        rootView.findViewById(R.id.share_mid).setOnClickListener(this);
        rootView.findViewById(R.id.share_low).setOnClickListener(this);
        rootView.findViewById(R.id.share_complete).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_complete:
                // Set before cancel() below, because cancelling triggers the dismiss listener,
                // which reads this flag.
                shared = true;
                // Needs selectedResult to be non-null, which is only guaranteed once showResults
                // has run.
                Analytics.getInstance().logEventWithParams("doc_share_share",
                        new AnalyticsObject("doc_share_share", selectedResult.sizeGroup));
                AppPreferences.getInstance().putBoolean("is_shared", true);
                dialog.cancel();
                if (pdfCheckBox.isChecked()) {
                    // Cancelling this loading dialog clears the PDF jobs still waiting in
                    // PdfManager.
                    progressDialog.showLoading(0, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            PdfManager.clearPending();
                        }
                    });
                    PdfManager.enqueue(selectedResult);

                } else {
                    PdfManager.shareImages(context, selectedResult.sourcePaths);
                }
                break;
            case R.id.share_high:
                // The three quality rows act as a radio group: a tap on the already-checked row
                // does nothing, and any other tap selects its variant and unchecks the other two.
                if (!highCheckBox.isChecked()) {
                    selectedResult = pdfResults.get(0);
                    updateSizes(pdfResults.get(0));
                    highCheckBox.setChecked(true);
                    midCheckBox.setChecked(false);
                    lowCheckBox.setChecked(false);
                }
                break;
            case R.id.share_low:
                if (!lowCheckBox.isChecked()) {
                    selectedResult = pdfResults.get(2);
                    updateSizes(pdfResults.get(2));
                    highCheckBox.setChecked(false);
                    midCheckBox.setChecked(false);
                    lowCheckBox.setChecked(true);
                }
                break;
            case R.id.share_mid:
                if (!midCheckBox.isChecked()) {
                    selectedResult = pdfResults.get(1);
                    updateSizes(pdfResults.get(1));
                    highCheckBox.setChecked(false);
                    midCheckBox.setChecked(true);
                    lowCheckBox.setChecked(false);
                }
                break;
            case R.id.share_pdf:
                // PDF and images are a two-way radio pair, handled the same way as the quality
                // rows.
                if (!pdfCheckBox.isChecked()) {
                    pdfCheckBox.setChecked(true);
                    picCheckBox.setChecked(false);
                }
                break;
            case R.id.share_pic:
                if (!picCheckBox.isChecked()) {
                    pdfCheckBox.setChecked(false);
                    picCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    private void showResults(List<PdfJob> pdfResults) {
        this.pdfResults = pdfResults;
        // Simulated taps preselect PDF output and high quality.
        onClick(pdfLayout);
        onClick(highLayout);
        // Repeats the high selection because the simulated tap is skipped when high is still
        // checked from an earlier run, which would otherwise leave selectedResult pointing into
        // the old list.
        selectedResult = pdfResults.get(0);
        updateSizes(pdfResults.get(0));
    }


    private void updateSizes(PdfJob pdfJob) {
        if (pdfJob != null) {
            // Both labels show the same size text of the chosen variant; a null job leaves them
            // unchanged.
            pdfSizeText.setText(pdfJob.sizeText);
            picSizeText.setText(pdfJob.sizeText);
        }
    }

    public void createPdf(List<String> imgList, String title) {
        // Starts a new round with shared cleared, so an earlier share is not reported again on the
        // next dismissal.
        shared = false;
        progressDialog.showLoading(0, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the loading dialog stops compression in progress.
                ImageCompressor.stop();
            }
        });
        // Keeps at most 30 characters before the extension. For example, a 42-character title
        // becomes its first 30 characters plus ".pdf", 34 characters in all.
        if (title.length() > 30) {
            title = title.substring(0, 30);
        }
        title += ".pdf";
        ImageCompressor.compressAll(imgList, title, new PdfListCallback() {
            @Override
            public void onPdfsCreated(List<PdfJob> list) {
                // Once the variants exist, the loading dialog is replaced by this share dialog.
                progressDialog.dismissLoading();
                showResults(list);
                dialog.show();
            }
        }, new ResultCallback() {
            @Override
            public void onFinished(boolean success, String result) {
                // The result string is used as a file path; a PDF is shared only when it succeeded
                // and the file exists, and a failure shows an error toast.
                progressDialog.dismissLoading();
                if (success) {
                    if (new File(result).exists()) {
                        PdfManager.sharePdf(context, result);
                    }
                } else {
                    ToastUtils.show(MyApplication.getInstance(), R.string.pdf_create_error);
                }
            }
        });
    }
}
