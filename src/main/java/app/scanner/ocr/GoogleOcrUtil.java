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

import d.c.c_2;
import d.c.g_2;
import d.c.i.b.a_2;
import d.c.j.b_2;

import f.a0;
import f.b0;
import f.c0;
import f.f_2;
import f.v;
import f.w;
import f.z;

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
     * Base64-encoded. It is decoded on every sendRequest, so it can change between requests.
     */
    public static volatile String apiKey="";
    /**
     * lastImage and requesting together mark the one image whose result is wanted. reset() and a
     * newer recognize call change them.
     */
    private static String lastImage = "";
    private static boolean requesting;
    private static b_2 timeoutSubscription;

    /**
     * Only clears requesting. A reply arriving afterwards is dropped by the subscriber, and an
     * unsent request is skipped by needsRequest.
     */
    public static void reset() {
        requesting = false;
    }

    // true when the result for this image is no longer wanted
    private static boolean needsRequest(String path) {
        return !lastImage.equals(path) || !requesting;
    }

    public interface ResultCallback {
        void onResult(String path, List<String> strings);
    }

    /**
     * Returns null for an empty body. Returns an empty list when the JSON lacks the expected path
     * or has no annotations. Otherwise returns one element: the first annotation's description.
     */
    private static ArrayList<String> parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        try {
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

    /**
     * The body is {"requests":[{"image":{"content":img},"features":[{"type":"TEXT_DETECTION"}]}]}.
     * If building it fails, the callback's failure method gets null arguments and nothing is sent.
     */
    private static void sendRequest(String img, f_2 callback) {
        w.b_2 ok3gb = new w().p();
        ok3gb.a(Proxy.NO_PROXY);
        w client = ok3gb.a();
        JSONObject jsonBody = new JSONObject();
        try {
            JSONObject featuresItem = new JSONObject();

            JSONObject imageItem = new JSONObject();
            imageItem.put("content", img);
            featuresItem.put("image", imageItem);

            JSONObject requestsItem = new JSONObject();
            requestsItem.put("type", "TEXT_DETECTION");
            JSONArray array = new JSONArray();
            array.put(0, requestsItem);
            featuresItem.put("features", array);

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0, featuresItem);

            jsonBody.put("requests", jsonArray);
            Logger.logDebug("GoogleOCRUtil","request json-----:"+jsonBody.toString());
        } catch (JSONException e) {
            Logger.logException("GoogleOCRUtil", e);
            callback.a((f.e_2)null,(IOException)null);
            return;
        }
        byte[] apiKeyByte = android.util.Base64.decode(apiKey, android.util.Base64.DEFAULT);
        String strApiKeyKey = new String(apiKeyByte);
        z.a_2 builder = new z.a_2();
        builder.b(strApiKeyKey);
        builder.a(a0.a(v.b("application/json; charset=utf-8"), jsonBody.toString()));
        f.e_2 call = client.a(builder.a());
        call.a(callback);
    }

    /**
     * Must set requesting and lastImage before requestText, because needsRequest reads both before
     * anything is sent.
     */
    public static void recognize(String path, ResultCallback callback) {
        requesting = true;
        lastImage = path;
        requestText(path, path, callback);
    }

    /**
     * image is what gets encoded and sent, while path identifies the request. recognize passes the
     * same value for both.
     */
    private static void requestText(String image, String path, ResultCallback callback) {
        // Started before the request so that a slow reply still triggers the timeout. A delivered
        // result stops it in the subscriber.
        startTimeout(callback);
        c_2.a(new d.c.e_2<List<String>>() {
            @Override
            public void a(d.c.d_2<List<String>> emitter) {
                if (needsRequest(path)) {
                    // Emits an empty list instead of sending. If requesting is still true, the
                    // subscriber reports this as a null result.
                    emitter.a(new ArrayList<String>());
                    return;
                }

                sendRequest(ImageUtil.recognizeText(image), new f_2() {
                    @Override
                    public void a(f.e_2 call, IOException e) {
                        emitter.a((List<String>) null);
                        Logger.logWarning("GoogleOCRUtil", "OCR failed " + e.getMessage());
                    }

                    @Override
                    public void a(f.e_2 call, b0 response) {
                        c0 responseBody = response.a();
                        if (responseBody == null) {
                            // A missing body counts as no text and is reported as a null result.
                            emitter.a(new ArrayList<String>());
                        } else {
                            String body = responseBody.i();
                            Logger.logDebug("GoogleOCRUtil", body);
                            emitter.a(parseResponse(body));
                        }
                    }
                });
            }
        })
                .b(d.c.n.a_2.b())
                .a(a_2.a())
                .a(new g_2<List<String>>() {
                    @Override
                    public void a(b_2 d) {

                    }

                    @Override
                    public void a(List<String> integer) {
                        // Results arriving after reset() are dropped, and the timeout is then left
                        // running.
                        if (requesting) {
                            if (timeoutSubscription != null) {
                                timeoutSubscription.b();
                                timeoutSubscription = null;
                            }
                            // An empty list is passed on as null, so callers only need to check
                            // for null.
                            if (integer.size() > 0) {
                                callback.onResult(path, integer);
                            } else {
                                callback.onResult(path, null);
                            }
                        }
                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only one timeout exists at a time: any previous one is stopped first. On completion it logs
     * an overtime event, shows a toast and calls back with an empty path and a null list.
     * requesting is left unchanged.
     */
    private static void startTimeout(ResultCallback callback) {
        if (timeoutSubscription != null) {
            timeoutSubscription.b();
            timeoutSubscription = null;
        }
        c_2.a(15, TimeUnit.SECONDS).b(d.c.n.a_2.b()).a(a_2.a()).a(new g_2<Long>() {

            @Override
            public void a(b_2 d) {
                // Kept so that a delivered result or the next startTimeout can reach it.
                timeoutSubscription = d;
            }

            @Override
            public void a(Long aLong) {

            }

            @Override
            public void a(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (OcrRecognizer.getSource() == OcrRecognizer.cameraSource) {
                    Analytics.getInstance().logEventWithParams("cemera_googleocr_return",new AnalyticsObject("cemera_googleocr_return", "overtime"));
                } else {
                    Analytics.getInstance().logEventWithParams("editor_googleocr_return",new AnalyticsObject("editor_googleocr_return", "overtime"));
                }
                MyApplication application = MyApplication.getInstance();
                MarginsBuilder marginsBuilder = new MarginsBuilder();
                // ToastUtils uses the left margin as the toast gravity, so this centers the toast.
                marginsBuilder.setLeft(Gravity.CENTER);
                ToastUtils.showResIdWithOptions(application, R.string.ocr_time_out, marginsBuilder.build());
                callback.onResult("", null);
            }
        });
    }
}
