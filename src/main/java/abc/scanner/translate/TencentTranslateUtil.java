package abc.scanner.translate;

import app.scanner.MyApplication;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins;
import abc.scanner.util.ToastUtils;

import android.text.TextUtils;
import android.view.Gravity;

import com.ruelaparicio.smartscanner.R;

import d.c.g_2;
import d.c.i.b.a_2;

import f.b0;
import f.c0;
import f.f_2;
import f.q;
import f.w;
import f.z;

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

/**
 * All state is static, so only one translation is tracked at a time; a new call replaces the
 * current text and timeout.
 */
public class TencentTranslateUtil {
    private static String currentText = "";
    private static boolean translating = false;
    private static d.c.j.b_2 timeoutDisposable = null;
    private static Random random = new Random();

    public interface TranslateCallback {
        void onResult(String translatedText, List<String> ocrResults);
    }

    public static void resetTranslating() {
        translating = false;
    }

    // A request is stale once another text was submitted or translation was cancelled
    private static boolean isStale(String originalText) {
        // Example: after translate("a") then translate("b"), a pending request for "a" is stale;
        // after resetTranslating every request is.
        return !currentText.equals(originalText) || !translating;
    }

    /**
     * Returns null for an empty body, an empty list when "ret" is not 0 or the JSON fails to
     * parse, else one entry per '@'-separated piece.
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
                // Translator joins OCR lines with '@', so splitting here gives one translated
                // piece per line.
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
     * Uppercase hex of the MD5 digest: 16 bytes give 32 characters, e.g. byte 0xAB gives "AB".
     */
    private static String md5Hex(String input) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // Uses the platform default charset.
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
                // A byte is sign-extended before the shift, so the & 15 is what keeps the index
                // within 0..15.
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

    private static HashMap<String, String> buildParams(String text, String from, String to) {
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");
        // Fresh 8-character nonce and a seconds-based timestamp on every call, so each request
        // gets a new sign.
        map.put("nonce_str", randomString(8));
        map.put("time_stamp", System.currentTimeMillis() / 1000 + "");
        // Text over 500 characters is cut to its first 500 before sending and signing.
        map.put("text", text.length() > 500 ? text.substring(0, 500) : text);
        map.put("source", from);
        map.put("target", to);
        return map;
    }

    public static void translate(String text, String from, String to, TranslateCallback callback) {
        // Must be set before the request starts, or isStale treats the request as stale at once.
        translating = true;
        currentText = text;
        requestTranslate(text, from, to, text, callback);
    }

    private static void requestTranslate(String text, String from, String to, String originalText, TranslateCallback callback) {
        // Started first, so a request that never reports still ends in the 15-second timeout
        // result.
        startTimeout(callback);
        d.c.c_2.a(new d.c.e_2<List<String>>() {
                    @Override
                    public void a(final d.c.d_2<List<String>> emitter) {
                        // Checked again after building the params so a cancel or newer text in
                        // between skips the network call.
                        if (isStale(originalText)) {
                            emitter.a(new ArrayList());
                            return;
                        }
                        HashMap<String, String> map = buildParams(text, from, to);
                        if (isStale(originalText)) {
                            emitter.a(new ArrayList());
                            return;
                        }
                        postRequest(map, new f_2() {
                            @Override
                            public void a(f.e_2 call, IOException e) {
                                emitter.a((List<String>) null);
                                Logger.logWarning("TencenTranslateUtil", "OCR failed " + e.getMessage());
                            }

                            @Override
                            public void a(f.e_2 call, b0 response) {
                                c0 body = response.a();
                                if (body == null) {
                                    emitter.a(new ArrayList());
                                    return;
                                }
                                String rsp = body.i();
                                Logger.logDebug("TencenTranslateUtil", rsp);
                                emitter.a(parseResponse(rsp));
                            }
                        });
                    }
                })
                .b(d.c.n.a_2.b())
                .a(d.c.i.b.a_2.a())
                .a(new g_2<List<String>>() {
                    @Override
                    public void a(d.c.j.b_2 d) {
                    }

                    @Override
                    public void a(List<String> strings) {
                        // After resetTranslating, results that still arrive are dropped and the
                        // timeout is left running.
                        if (!translating) return;
                        if (timeoutDisposable != null) {
                            timeoutDisposable.b();
                            timeoutDisposable = null;
                        }
                        if (strings.size() > 0) {
                            // Passes the joined source text, not a translation; the pieces are in
                            // the list.
                            callback.onResult(originalText, strings);
                        } else {
                            callback.onResult(originalText, null);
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

    private static void postRequest(HashMap<String, String> params, f_2 callback) {
        long t = System.currentTimeMillis();
        w.b_2 clientBuilder = new w().p();
        clientBuilder.a(Proxy.NO_PROXY);
        w client = clientBuilder.a();
        q.a_2 builder = new q.a_2();
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        // Every param goes into the form body before the sign is computed from the same map.
        while (iterator.hasNext()) {
            String next = iterator.next();
            builder.a(next, params.get(next));
        }
        try {
            String sign = generateSign(params);
            // With no sign the callback is never called, so only the timeout reports for this
            // request.
            if (null == sign) {
                return;
            }
            // Added after the loop; generateSign also skips any "sign" key, so it never signs
            // itself.
            builder.a("sign", sign);
        } catch (IOException e) {
            callback.a((f.e_2) null, (IOException) null);
            return;
        }
        q requestBody = builder.a();
        z.a_2 request = new z.a_2();
        request.b("https://api.ai.qq.com/fcgi-bin/nlp/nlp_texttranslate");
        request.a(requestBody);
        client.a(request.a()).a(callback);
    }

    private static void startTimeout(final TranslateCallback callback) {
        // Only one timeout is kept; a new request replaces the previous one.
        if (null != timeoutDisposable) {
            timeoutDisposable.b();
            timeoutDisposable = null;
        }
        d.c.c_2.a(15L, TimeUnit.SECONDS)
                .b(d.c.n.a_2.b())
                .a(d.c.i.b.a_2.a())
                .a(new g_2<Long>() {
                    @Override
                    public void a(d.c.j.b_2 d) {
                        timeoutDisposable = d;
                    }

                    @Override
                    public void a(Long aLong) {

                    }

                    @Override
                    public void a(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        MyApplication app = MyApplication.getInstance();
                        ToastUtils.showResIdWithOptions(app, R.string.ocr_time_out, new Margins.MarginsBuilder().setLeft(Gravity.CENTER).build());
                        // Reports an empty text and a null list, which callers handle as no
                        // translation.
                        callback.onResult("", null);
                    }
                });
    }

    /**
     * Each character is an uppercase letter, a lowercase letter or a digit, picked with equal
     * odds.
     */
    public static String randomString(int length) {
        StringBuffer valSb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            String charOrNum;
            switch (random.nextInt(3)) {
                case 0: {
                    // 65 + round(0..25) spans 'A'..'Z'; line 370 spans 'a'..'z' the same way.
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
        // TreeMap orders the keys, so the string is the same whatever the HashMap order.
        Map<String, String> sortMap = new TreeMap<String, String>(params);

        Set<Map.Entry<String, String>> entrys = sortMap.entrySet();
        StringBuilder baseString = new StringBuilder();
        for (Map.Entry<String, String> entry : entrys) {
            // Null or blank values, blank keys and "sign" are left out of the signed string.
            if (entry.getValue() != null && !"".equals(entry.getKey().trim()) && !"sign".equals(entry.getKey().trim()) && !"".equals(entry.getValue().trim())) {
                Logger.logDebug("00000000", entry.getKey() + "=" + entry.getValue());
                // Values are URL-encoded in UTF-8, so a space becomes '+', e.g.
                // "source=en&text=a+b&".
                baseString.append(entry.getKey().trim()).append("=").append(URLEncoder.encode(entry.getValue().trim(), "UTF-8")).append("&");
            }
        }
        if (baseString.length() > 0) {
            // Drops the trailing '&' before the app key; with no usable params nothing is
            // appended.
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
