/*
 * Sends an image to a text-detection web service and passes the first recognized text block to a
 * callback on the main thread, with a 15-second timeout. recognize records the image path and sets
 * requesting. requestText starts the timeout, then on an io thread encodes the image with
 * ImageUtil.encodeJpegBase64 and posts a TEXT_DETECTION request. The reply is parsed and handed to
 * the callback unless isStale reports that the request was reset or replaced. lastImage,
 * requesting and timeoutSubscription are static and shared by every call, so a newer recognize or
 * a timeout causes earlier replies to be dropped.
 */
package app.scanner.ocr;

import app.scanner.MyApplication;

import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins.MarginsBuilder;
import abc.scanner.util.ToastUtils;

import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleOcrUtil {

    /**
     * Holds the request URL in Base64, which sendRequest decodes on every call; volatile makes a
     * value set on another thread visible to the io thread.
     */
    public static volatile String apiKey="";
    private static String lastImage = "";
    /**
     * requesting and lastImage are plain statics that are written on the calling thread and read
     * on the io and main threads.
     */
    private static boolean requesting;
    private static Disposable timeoutSubscription;

    /**
     * Clears requesting and stops the timeout. A reply arriving afterwards is dropped by the subscriber, and an
     * unsent request is skipped by isStale.
     */
    public static void reset() {
        requesting = false;
        if (timeoutSubscription != null) timeoutSubscription.dispose();
    }

    // true when the result for this image is no longer wanted
    private static boolean isStale(String path) {
        // If recognize(a) is followed by recognize(b), lastImage becomes b, so a's reply is stale.
        // After reset, requesting is false, so every pending reply is stale.
        return !lastImage.equals(path) || !requesting;
    }

    public interface ResultCallback {
        void onResult(String path, List<String> strings);
    }

    /**
     * Returns an empty list for an empty body, when the JSON lacks the expected path or when it
     * has no annotations. Otherwise returns one element: the first annotation's description.
     */
    private static ArrayList<String> parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        try {
            // The expected shape is {responses:[{textAnnotations:[...]}]}. A missing key or an
            // empty responses array throws JSONException, and result stays empty.
            JSONArray text = new JSONObject(response)
                    .getJSONArray("responses")
                    .getJSONObject(0)
                    .getJSONArray("textAnnotations");
            if (text.length() >= 1) {
                result.add(text.getJSONObject(0).getString("description"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static void sendRequest(String img, Callback callback) {
        // A new client is built for each request with Proxy.NO_PROXY, so any system proxy setting
        // is bypassed.
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.proxy(Proxy.NO_PROXY);
        OkHttpClient client = clientBuilder.build();
        // The body built here is
        // {requests:[{image:{content:img},features:[{type:TEXT_DETECTION}]}]}.
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject requestItem = new JSONObject();

            JSONObject imageItem = new JSONObject();
            imageItem.put("content", img);
            requestItem.put("image", imageItem);

            JSONObject featureItem = new JSONObject();
            featureItem.put("type", "TEXT_DETECTION");
            JSONArray array = new JSONArray();
            array.put(0, featureItem);
            requestItem.put("features", array);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, requestItem);

            jsonBody.put("requests", jsonArray);
            Logger.logDebug("GoogleOCRUtil","request json-----:"+jsonBody.toString());
        } catch (JSONException e) {
            Logger.logException("GoogleOCRUtil", e);
            // A JSON build failure is reported through the same callback, with a null call and a
            // null exception.
            callback.onFailure(null, null);
            return;
        }
        byte[] apiKeyByte = android.util.Base64.decode(apiKey, android.util.Base64.DEFAULT);
        String strApiKeyKey = new String(apiKeyByte);
        Request.Builder builder = new Request.Builder();
        builder.url(strApiKeyKey);
        builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString()));
        okhttp3.Call call = client.newCall(builder.build());
        // enqueue runs the request on OkHttp's own threads, so the callback does not run on the io
        // scheduler thread that called this method.
        call.enqueue(callback);
    }

    /**
     * Must set requesting and lastImage before requestText, because isStale reads both before
     * anything is sent.
     */
    public static void recognize(String path, ResultCallback callback) {
        requesting = true;
        lastImage = path;
        requestText(path, path, callback);
    }

    private static void requestText(String image, String path, ResultCallback callback) {
        // The timeout starts before the image is encoded, so encoding time counts toward the 15
        // seconds.
        startTimeout(callback);
        Observable.create(new io.reactivex.ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<String>> emitter) {
                // This runs later on the io thread, and by then another recognize may have
                // replaced lastImage or reset may have run.
                if (isStale(path)) {
                    // Emits an empty list instead of sending; the subscriber drops it.
                    emitter.onNext(new ArrayList<String>());
                    return;
                }

                sendRequest(ImageUtil.encodeJpegBase64(image), new Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        // A network failure becomes an empty list, which the subscriber turns into
                        // a null result.
                        emitter.onNext(new ArrayList<String>());
                        Logger.logWarning("GoogleOCRUtil", "OCR failed " + e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            emitter.onNext(new ArrayList<String>());
                        } else {
                            // The body is read in full and parsed whatever the HTTP status code
                            // is.
                            String body = responseBody.string();
                            Logger.logDebug("GoogleOCRUtil", body);
                            emitter.onNext(parseResponse(body));
                        }
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<String> texts) {
                        // Results arriving after reset() or a newer recognize call are dropped.
                        if (!isStale(path)) {
                            // Disposing the timer here stops the timeout's toast and its null
                            // callback from also firing for this request.
                            if (timeoutSubscription != null) {
                                timeoutSubscription.dispose();
                                timeoutSubscription = null;
                            }
                            // An empty list becomes null, so callers see null alike for no text, a
                            // failure or an error.
                            if (texts.size() > 0) {
                                callback.onResult(path, texts);
                            } else {
                                callback.onResult(path, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are routed through onNext with an empty list, so they end in the
                        // same null result as a network failure.
                        onNext(new ArrayList<String>());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only one timeout exists at a time: any previous one is stopped first. On completion it logs
     * an overtime event, shows a toast and calls back with an empty path and a null list.
     * requesting is cleared, so a reply arriving afterwards is dropped.
     */
    private static void startTimeout(ResultCallback callback) {
        if (timeoutSubscription != null) {
            timeoutSubscription.dispose();
            timeoutSubscription = null;
        }
        Observable.timer(15, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Storing the disposable in onSubscribe lets reset, a newer startTimeout or an
                // arriving result cancel this timer before it completes.
                timeoutSubscription = d;
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                requesting = false;
                // The OcrRecognizer source picks either the camera or the editor event name; both
                // events carry the value overtime.
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEventWithParams("cemera_googleocr_return",new AnalyticsObject("cemera_googleocr_return", "overtime"));
                } else {
                    Analytics.getInstance().logEventWithParams("editor_googleocr_return",new AnalyticsObject("editor_googleocr_return", "overtime"));
                }
                MyApplication application = MyApplication.getInstance();
                MarginsBuilder marginsBuilder = new MarginsBuilder();
                marginsBuilder.setLeft(Gravity.CENTER);
                ToastUtils.showResIdWithOptions(application, R.string.ocr_time_out, marginsBuilder.build());
                // The path passed is empty, so the callback cannot match this timeout to a
                // specific image.
                callback.onResult("", null);
            }
        });
    }
}
