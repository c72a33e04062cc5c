/*
 * Runs an image through text recognition and then text translation, and gives the caller both the
 * recognized boxes and translated boxes placed at the same positions. Recognized lines are joined
 * with '@' into one request, and the '@'-split translation is mapped back onto the boxes by index.
 * Each stage checks pendingPath so only the newest submitted image reaches the callback, and
 * cancel stops both stages through their static controls.
 */
package abc.scanner.translate;

import abc.scanner.util.Logger;
import app.scanner.ocr.TencentOcrResult;
import app.scanner.ocr.TencentOcrUtil;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Translator {
    /**
     * Latest submitted image path; callbacks for any other image are ignored so only the newest
     * request reaches the caller.
     */
    private String pendingPath;

    public Translator(Context context) {
    }

    public interface TranslateCallback {
        void onStart();

        void onSuccess(ArrayList<TencentOcrResult> ocrResults, ArrayList<TencentOcrResult> tranResults);

        void onError(String text);
    }

    /**
     * onStart always runs first, even for an empty path, which is then reported through onError
     * with an empty message.
     */
    public void translate(String imagePath, final String from, final String to, final TranslateCallback callback) {
        pendingPath = imagePath;
        callback.onStart();
        if (TextUtils.isEmpty(imagePath)) {
            callback.onError("");
            return;
        }
        TencentOcrUtil.recognize(imagePath, new TencentOcrUtil.OcrCallback() {
            @Override
            public void onResult(String src, List<TencentOcrResult> ocrResults) {
                // A newer translate call replaced pendingPath, so this result belongs to an older
                // image.
                if (null == pendingPath || !pendingPath.equals(imagePath)) {
                    return;
                }
                if (null != ocrResults && ocrResults.size() > 0) {
                    // Joining with '@' lets one request carry every line, e.g. boxes "Hi" and
                    // "Bye" become "Hi@Bye"; the loop's trailing '@' is removed next.
                    StringBuilder sb = new StringBuilder();
                    for (TencentOcrResult result : ocrResults) {
                        sb.append(result.getText() + "@");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    Logger.logDebug("----", from + "->" + to + " text:" + sb.toString());
                    TencentTranslateUtil.translate(sb.toString(), from, to, new TencentTranslateUtil.TranslateCallback() {
                        @Override
                        public void onResult(String sourceText, List<String> pieces) {
                            if (null == pendingPath || !pendingPath.equals(imagePath)) {
                                return;
                            }
                            ArrayList<TencentOcrResult> tranResults = new ArrayList<>();
                            if (null != pieces && pieces.size() > 0) {
                                for (int i = 0; i < pieces.size(); i++) {
                                    // Pieces are paired with boxes by position: pieces beyond the
                                    // box count are dropped, and fewer pieces than boxes leave the
                                    // later boxes out of tranResults.
                                    if (i >= ocrResults.size()) {
                                        break;
                                    }
                                    TencentOcrResult tencentOcrResult = ocrResults.get(i);
                                    tranResults.add(new TencentOcrResult(tencentOcrResult.getX(), tencentOcrResult.getY(), tencentOcrResult.getWidth(), tencentOcrResult.getHeight(), pieces.get(i)));
                                }
                            }
                            callback.onSuccess((ArrayList<TencentOcrResult>) ocrResults, tranResults);
                        }
                    });
                } else {
                    callback.onError("");
                }
            }
        });
    }

    /**
     * Stops both steps; pendingPath is kept.
     */
    public void cancel() {
        TencentOcrUtil.cancel();
        TencentTranslateUtil.resetTranslating();
    }
}
