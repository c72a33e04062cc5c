/*
 * Sends text to a remote translation endpoint as a signed form POST and hands the translated
 * pieces to a callback on the main thread. translate records the text as current and raises a
 * flag. requestTranslate then arms a 15-second timeout and runs the request through RxJava, with
 * buildParams and generateSign preparing the form and postRequest enqueuing it with OkHttp. All
 * state is static and shared by every caller: currentText, translating and timeoutDisposable let
 * isStale drop results for text that was replaced or cancelled, so only the newest translation
 * reaches its callback.
 */
package abc.scanner.translate;

import app.scanner.MyApplication;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins;
import abc.scanner.util.ToastUtils;

import android.text.TextUtils;
import android.view.Gravity;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentTranslateUtil {
    /** Endpoint of the text-translate API; tests and the start point it at the local stand-in. */
    public static volatile String translateUrl = "https://api.ai.qq.com/fcgi-bin/nlp/nlp_texttranslate";
    /**
     * Text of the latest translate call; results for any other text are treated as stale.
     */
    private static String currentText = "";
    /**
     * Set by translate and cleared only by resetTranslating; while it is false every request
     * counts as stale.
     */
    private static boolean translating = false;
    /**
     * Handle to the running timeout timer, replaced by each startTimeout and disposed when a fresh
     * result arrives or translation is reset.
     */
    private static io.reactivex.disposables.Disposable timeoutDisposable = null;
    private static Random random = new Random();

    public interface TranslateCallback {
        void onResult(String sourceText, List<String> pieces);
    }

    /**
     * Cancels the current translation: pending results become stale and the timeout no longer
     * fires. The handle is disposed but left set, so a later startTimeout or onNext disposes it
     * again, which has no further effect.
     */
    public static void resetTranslating() {
        translating = false;
        if (timeoutDisposable != null) timeoutDisposable.dispose();
    }

    // A request is stale once another text was submitted or translation was cancelled
    private static boolean isStale(String originalText) {
        return !currentText.equals(originalText) || !translating;
    }

    /**
     * Returns null for an empty body, and an empty list when ret is missing or nonzero. Otherwise
     * it returns target_text split on '@', e.g. "Hola@Adiós" gives two pieces; String.split drops
     * trailing empty pieces, so "a@@" gives one. A body that is not valid JSON is logged and
     * yields the still-empty list.
     */
    private static ArrayList<String> parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        ArrayList<String> results = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(response);
            int ret = responseObject.optInt("ret", -1);
            if (ret == 0) {
                JSONObject dataObject = responseObject.optJSONObject("data");
                String targetText = dataObject.optString("target_text");
                Logger.logDebug("+++++++", targetText);
                results.addAll(Arrays.asList(targetText.split("@")));
            } else {
                return new ArrayList<>();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Hex-encodes the MD5 digest as 32 upper-case characters, two per byte with the high nibble
     * first. For example, byte 0xAB gives 'A' from (b >>> 4) & 15 = 10 and 'B' from b & 15 = 11;
     * the mask keeps the sign-extended bits out of the index. The input uses the platform default
     * charset, and any failure returns null.
     */
    private static String md5Hex(String input) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] bytes = input.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hash = digest.digest();
            int length = hash.length;
            char[] chars = new char[length * 2];
            int i = 0;
            int k = 0;
            while (i < length) {
                byte b = hash[i];
                int l = k + 1;
                chars[k] = hexDigits[(b >>> 4) & 15];
                k = l + 1;
                chars[l] = hexDigits[b & 15];
                i++;
            }
            return new String(chars);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the form fields before signing: a random 8-character nonce, the current time in whole
     * seconds, and the text cut to its first 500 characters, so longer text is only partly
     * translated.
     */
    private static HashMap<String, String> buildParams(String text, String from, String to) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        map.put("nonce_str", randomString(8));
        map.put("time_stamp", System.currentTimeMillis() / 1000 + "");
        map.put("text", text.length() > 500 ? text.substring(0, 500) : text);
        map.put("source", from);
        map.put("target", to);
        return map;
    }

    /**
     * Must run before requestTranslate because isStale compares against currentText and needs
     * translating set; a call with new text makes results for the old text stale.
     */
    public static void translate(String text, String from, String to, TranslateCallback callback) {
        translating = true;
        currentText = text;
        requestTranslate(text, from, to, text, callback);
    }

    /**
     * Arms the timeout first, then builds and posts the request on an io thread. OkHttp's callback
     * thread feeds the emitter, and observeOn moves delivery to the main thread, where stale
     * results are dropped.
     */
    private static void requestTranslate(String text, String from, String to, String originalText, TranslateCallback callback) {
        startTimeout(callback);
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(final io.reactivex.ObservableEmitter<List<String>> emitter) {
                        // Staleness is checked before and after building the parameters, so a
                        // cancel or a newer text stops the request before any network call; onNext
                        // drops this empty list too while the request is still stale.
                        if (isStale(originalText)) {
                            emitter.onNext(new ArrayList());
                            return;
                        }
                        HashMap<String, String> map = buildParams(text, from, to);
                        if (isStale(originalText)) {
                            emitter.onNext(new ArrayList());
                            return;
                        }
                        postRequest(map, new Callback() {
                            @Override
                            public void onFailure(okhttp3.Call call, IOException e) {
                                emitter.onNext(null);
                                Logger.logWarning("TencenTranslateUtil", "OCR failed " + e.getMessage());
                            }

                            @Override
                            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                ResponseBody body = response.body();
                                if (body == null) {
                                    emitter.onNext(new ArrayList());
                                    return;
                                }
                                String rsp = body.string();
                                Logger.logDebug("TencenTranslateUtil", rsp);
                                emitter.onNext(parseResponse(rsp));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // After resetTranslating or a newer text, results that still arrive are
                        // dropped.
                        if (isStale(originalText)) return;
                        // Only a fresh result disarms the timeout, so a stale one cannot cancel
                        // the timer of the request that replaced it.
                        if (timeoutDisposable != null) {
                            timeoutDisposable.dispose();
                            timeoutDisposable = null;
                        }
                        // An empty list, from a nonzero ret or an empty body, is reported to the
                        // caller as null pieces.
                        if (strings.size() > 0) {
                            callback.onResult(originalText, strings);
                        } else {
                            callback.onResult(originalText, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts every parameter plus its signature as a URL-encoded form to translateUrl, bypassing
     * any system proxy. If signing returns null the method returns without calling the callback,
     * so the timeout is what reports that request.
     */
    private static void postRequest(HashMap<String, String> params, Callback callback) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.proxy(Proxy.NO_PROXY);
        OkHttpClient client = clientBuilder.build();
        FormBody.Builder builder = new FormBody.Builder();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            builder.add(next, params.get(next));
        }
        try {
            String sign = generateSign(params);
            if (null == sign) {
                return;
            }
            builder.add("sign", sign);
        } catch (IOException e) {
            callback.onFailure(null, null);
            return;
        }
        FormBody requestBody = builder.build();
        Request.Builder request = new Request.Builder();
        request.url(translateUrl);
        request.post(requestBody);
        client.newCall(request.build()).enqueue(callback);
    }

    /**
     * Replaces any running timer with a new 15-second one. If no result disarms it first,
     * onComplete shows a time-out toast and calls back with an empty source text and null pieces.
     */
    private static void startTimeout(final TranslateCallback callback) {
        if (null != timeoutDisposable) {
            timeoutDisposable.dispose();
            timeoutDisposable = null;
        }
        io.reactivex.Observable.timer(15L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Storing the handle here is what lets onNext, resetTranslating and the
                        // next startTimeout cancel this timer.
                        timeoutDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        MyApplication app = MyApplication.getInstance();
                        ToastUtils.showResIdWithOptions(app, R.string.ocr_time_out, new Margins.MarginsBuilder().setLeft(Gravity.CENTER).build());
                        callback.onResult("", null);
                    }
                });
    }

    /**
     * Each character is an upper-case letter, a lower-case letter or a digit, each kind picked
     * with a one-in-three chance.
     */
    public static String randomString(int length) {
        StringBuffer valSb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            String charOrNum;
            switch (random.nextInt(3)) {
                case 0: {
                    // 65 + round(0..25) spans 'A'..'Z'; the next case spans 'a'..'z' the same way.
                    charOrNum = String.valueOf((char) Math.round(65.0D + Math.random() * 25.0D));// ascii
                    valSb.append(charOrNum);
                }
                break;
                case 1: {
                    charOrNum = String.valueOf((char) Math.round(97.0D + Math.random() * 25.0D));// ascii
                    valSb.append(charOrNum);
                }
                break;
                case 2:
                    valSb.append(String.valueOf(random.nextInt(10)));
                    break;
            }
        }
        return valSb.toString();
    }

    // Signature: MD5 of the key-sorted, URL-encoded parameters followed by the app key
    private static String generateSign(HashMap<String, String> params) throws UnsupportedEncodingException {
        // The TreeMap orders keys alphabetically, giving the fixed order the signature base string
        // needs.
        Map<String, String> sortMap = new TreeMap<String, String>(params);

        Set<Map.Entry<String, String>> entrys = sortMap.entrySet();
        StringBuilder baseString = new StringBuilder();
        for (Map.Entry<String, String> entry : entrys) {
            // Entries with a null or blank value, a blank key, or the key sign are left out. Kept
            // values are trimmed and URL-encoded as UTF-8, so a space becomes '+', e.g.
            // source=en&target=zh&text=a+b.
            if (entry.getValue() != null && !"".equals(entry.getKey().trim()) && !"sign".equals(entry.getKey().trim()) && !"".equals(entry.getValue().trim())) {
                Logger.logDebug("00000000", entry.getKey() + "=" + entry.getValue());
                baseString.append(entry.getKey().trim()).append("=").append(URLEncoder.encode(entry.getValue().trim(), "UTF-8")).append("&");
            }
        }
        if (baseString.length() > 0) {
            // The trailing '&' of the last pair is replaced by the app key parameter; with no kept
            // entries nothing is appended.
            baseString.deleteCharAt(baseString.length() - 1).append("&app_key=YOUR_APP_KEY");
        }
        try {
            String sign = md5Hex(baseString.toString());
            Logger.logDebug("TencenTranslateUtil", "sign:" + sign);
            return sign;
        } catch (Exception e) {
            return null;
        }
    }
}
