/*
 * Runs one OCR request from the UI. recognize shows a cancellable loading dialog and passes the
 * image path to GoogleOcrUtil or TencentOcrUtil, depending on useGoogle. In that engine's callback
 * it dismisses the loading dialog and checks the returned path against verificationCode. On a
 * match it either shows the recognized lines in an OcrDialog or shows a failure toast, and it
 * records an analytics event for each outcome. The constructor's source is kept in a static field,
 * so the engine utilities can read it through getSource.
 */
package app.scanner.ocr;

import app.scanner.MyApplication;
import app.scanner.view.LoadingDialog;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins;
import abc.scanner.util.ToastUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;

import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;

public class OcrRecognizer {
    /**
     * cameraSource and editorSource are the accepted values of source. Code only checks for
     * cameraSource, so any other value is logged under the editor event keys.
     */
    public static int cameraSource = 0;
    public static int editorSource = 1;
    private Context context;
    private boolean useGoogle;
    private OcrDialog resultPanel;
    private LoadingDialog progressDialog;
    /**
     * Holds the path of the latest recognize call. A callback carrying any other path takes the
     * mismatch branch and is only logged.
     */
    private String verificationCode;
    /**
     * Static, so every instance shares it. Each constructor call overwrites it, and getSource
     * reports the source of the most recently constructed recognizer.
     */
    private static int source;

    public OcrRecognizer(Context mContext,int source,boolean useGoogle){
        this.context=mContext;
        this.source = source;
        this.useGoogle = useGoogle;
    }
    public static int getSource(){
        return source;
    }

    /**
     * Builds the result panel and the loading dialog on first use and reuses them afterwards. The
     * Google flag is reapplied on every call, because setUseGoogle can change it between requests.
     */
    private void initDialog(){
        if(resultPanel==null){
            resultPanel = new OcrDialog(context);
        }
        resultPanel.setGoogleOcr(useGoogle);

        if(progressDialog==null){
            progressDialog=new LoadingDialog(context,true);
        }
        // Cancelling the loading dialog stops only the engine currently selected and logs a cancel
        // event. The event key is chosen by engine and by whether source equals cameraSource.
        progressDialog.showLoading(2, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(useGoogle){
                    GoogleOcrUtil.reset();
                    if(source==cameraSource){
                        Analytics.getInstance().logEventWithParams("cemera_googleocr_return",new AnalyticsObject("cemera_googleocr_return","cancel"));
                    }else{
                        Analytics.getInstance().logEventWithParams("editor_googleocr_return",new AnalyticsObject("editor_googleocr_return","cancel"));
                    }
                }else{
                    TencentOcrUtil.cancel();
                    if(source==cameraSource){
                        Analytics.getInstance().logEventWithParams("cemera_ocr_return",new AnalyticsObject("cemera_ocr_return","cancel"));
                    }else{
                        Analytics.getInstance().logEventWithParams("editor_ocr_return",new AnalyticsObject("editor_ocr_return","cancel"));
                    }
                }
            }
        });
    }

    public void setUseGoogle(boolean value){
        useGoogle = value;
    }
    /**
     * The same string serves as the image path sent to the engine and as the key that identifies
     * this request when its result comes back.
     */
    public void recognize(String viewCode){
        this.verificationCode = viewCode;
        initDialog();

        if(useGoogle){
            GoogleOcrUtil.recognize(viewCode,(filePath,webText)->{
                progressDialog.dismissLoading();
                // A null verificationCode also counts as a mismatch. After a TencentOcrUtil
                // timeout the path arrives as "", so that case is logged here as a verification
                // error rather than shown as a failure toast.
                if(verificationCode!=null&&verificationCode.equals(filePath)){
                    // Both engines signal that nothing was recognized with null or an empty list.
                    // Either one produces the failure toast and an ocr_failed event.
                    if(webText==null||webText.size()==0){
                        Logger.logWarning("OCRTask", "strings is null or empty.");
                        ToastUtils.showResIdWithOptions(
                                MyApplication.getInstance(),
                                R.string.ocr_detect_failed,
                                new Margins.MarginsBuilder().setLeft(Gravity.CENTER).build());

                        EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "50lauguage"), new AnalyticsParam("reason","failed to recognize"));

                    }else{
                        resultPanel.show(webText);
                        EventTracker.getInstance().track("ocr_success",
                                new AnalyticsParam("type", "50lauguage"));
                    }

                }else{
                    Logger.logWarning("OCRTask", "verificationCode="+verificationCode);
                    Logger.logWarning("OCRTask", "filePath="+filePath);

                    EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "50lauguage"), new AnalyticsParam("reason", "verificationCode Error"));
                }
            });

        }else {
            TencentOcrUtil.recognize(viewCode, (filePath, strings) -> {
                progressDialog.dismissLoading();
                if (verificationCode != null && verificationCode.equals(filePath)) {
                    if (strings == null || strings.size()==0) {
                        Logger.logWarning("OCRTask", "strings is null or empty.");
                        ToastUtils.showResIdWithOptions(
                                MyApplication.getInstance(),
                                R.string.ocr_detect_failed,
                                new Margins.MarginsBuilder().setLeft(Gravity.CENTER).build());

                        EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "2languages"), new AnalyticsParam("reason","failed to recognize"));

                    } else {
                        // The panel takes plain strings, so each item is reduced to its text and
                        // its box coordinates are discarded.
                        ArrayList<String> realStrings = new ArrayList<>();
                        for (TencentOcrResult result : strings) {
                            realStrings.add(result.getText());
                        }
                        resultPanel.show(realStrings);
                        EventTracker.getInstance().track("ocr_success",
                                new AnalyticsParam("type", "2languages"));
                    }
                } else {
                    Logger.logWarning("OCRTask", "verificationCode=" + verificationCode);
                    Logger.logWarning("OCRTask", "filePath=" + filePath);

                    EventTracker.getInstance().track("ocr_failed", new AnalyticsParam("type", "2languages"), new AnalyticsParam("reason", "verificationCode Error"));
                }
            });
        }
    }

    /**
     * Stops both engines, so no result arrives afterwards. The null checks let cancel run before
     * any recognize call.
     */
    public void cancel() {
        TencentOcrUtil.cancel();
        GoogleOcrUtil.reset();
        if(progressDialog!=null){
            progressDialog.dismissLoading();
        }
        if(resultPanel!=null){
            resultPanel.dismiss();
        }
    }
}
