/*
 * Sends an image to a remote general-OCR endpoint and turns the JSON reply into TencentOcrResult
 * items. recognize sets currentToken and inProgress, then doRecognize arms a 15-second timer. On
 * an io thread it encodes the image into form fields, signs them and posts them with OkHttp. The
 * reply is parsed and delivered on the main thread. The request, the timer and cancel share the
 * static inProgress and currentToken fields. A reply reaches the callback only while its path is
 * still current and in progress, so after cancel or a timeout any late reply is dropped. Only one
 * request is tracked at a time, because a new recognize replaces both the token and the timer.
 */
package app.scanner.ocr;

import app.scanner.MyApplication;
import abc.scanner.analytics.Analytics;
import abc.scanner.analytics.AnalyticsObject;
import abc.scanner.util.ImageUtil;
import abc.scanner.util.Logger;
import abc.scanner.util.Margins;
import abc.scanner.util.ToastUtils;

import android.text.TextUtils;
import android.view.Gravity;

import com.ruelaparicio.smartscanner.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentOcrUtil {
    /** Endpoint of the general-OCR API; tests and the start point it at the local stand-in. */
    public static volatile String ocrUrl = "https://api.ai.qq.com/fcgi-bin/ocr/ocr_generalocr";
    /**
     * Handle of the pending 15-second timer. It is disposed when a result is delivered, on cancel,
     * and before a new timer starts.
     */
    private static Disposable timeoutDisposable;
    private static boolean inProgress = false;
    private static String currentToken = "";

    private static Random random = new Random();
    /**
     * Receives the request path and its items, or null when nothing was recognized. The timeout
     * path passes "" as filePath.
     */
    public interface OcrCallback{
        void onResult(String filePath, List<TencentOcrResult> results);
    }

    /**
     * The time_stamp is whole seconds since the epoch, so 12,345 ms gives "12". The whole JPEG is
     * Base64-encoded into the image field, and that field is also written to the debug log.
     */
    private static HashMap<String,String> buildParams(String filePath){
        HashMap<String,String> post = new HashMap<>();
        post.put("app_id","YOUR_APP_ID");
        post.put("nonce_str",randomNonce(8));
        post.put("time_stamp",""+System.currentTimeMillis()/1000);

        String image = ImageUtil.encodeJpegBase64(filePath);
        Logger.logDebug("TencentOCRUtil","base64编码："+image);
        post.put("image",image);

        return post;
    }

    /**
     * Returns false only when viewCode is the current token and a request is in progress. After
     * cancel or a timeout, inProgress is false, so every code counts as stale.
     */
    private static boolean isStale(String viewCode){
        if(currentToken.equals(viewCode)&&inProgress){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Returns an empty list for an empty body. On a JSONException the items parsed so far are
     * returned, so a missing "msg" or "data" yields an empty list. getJSONArray throws on an absent
     * key, so a missing itemcoord ends parsing at that item. Only an empty itemcoord array gives the
     * 0,0,0,0 box, and only the first coordinate object of each item is used.
     */
    private static ArrayList<TencentOcrResult> parseResults(String body){
        if (TextUtils.isEmpty(body)) {
            return new ArrayList<>();
        }

        ArrayList<TencentOcrResult> list = new ArrayList<>();
        try {
            JSONObject jo = new JSONObject(body);
            jo.getString("msg");
            // A missing "data" or "item_list" throws JSONException, which ends parsing with
            // whatever list has been built so far.
            JSONObject	data = jo.getJSONObject("data");
            JSONArray item_list = data.getJSONArray("item_list");

            for(int i=0; i<item_list.length();++i){
                JSONObject item = item_list.getJSONObject(i);
                String itemstring = item.getString("itemstring");
                JSONArray itemcoord = item.getJSONArray("itemcoord");
                int x = 0;
                int y = 0;
                int width = 0;
                int height = 0;
                if(itemcoord!=null&&itemcoord.length()>0){
                    JSONObject coord = itemcoord.getJSONObject(0);
                    x=coord.getInt("x");
                    y=coord.getInt("y");
                    width=coord.getInt("width");
                    height=coord.getInt("height");

                    TencentOcrResult resultItem=new TencentOcrResult(
                            x,y,width,height,itemstring
                    );
                    list.add(resultItem);

                }else{
                    TencentOcrResult resultItem=new TencentOcrResult(
                            0,0,
                            0,0,itemstring
                    );
                    list.add(resultItem);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Builds a fresh client without a proxy for each call and sends every parameter plus its sign
     * as a form POST. enqueue is asynchronous, so the callback runs on an OkHttp thread, not the
     * caller's thread.
     */
    private static void post(HashMap<String,String> post,okhttp3.Callback callback){
        String url = ocrUrl;
        Proxy proxy=Proxy.NO_PROXY;
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.proxy(proxy);
        OkHttpClient client = builder.build();


        FormBody.Builder formBody = new FormBody.Builder();
        for(String key:post.keySet()){
            formBody.add(key,post.get(key));
        }
        try {
            String sign = sign(post);
            if(sign==null){
                return;
            }
            formBody.add("sign",sign);
        } catch (IOException e) {
            callback.onFailure(null,null);
            return;
        }
        FormBody params = formBody.build();
        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.url(url);
        requestBuilder.post(params);

        Request request = requestBuilder.build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Clearing inProgress makes every pending emission stale, and disposing the timer stops the
     * overtime toast and callback.
     */
    public static void cancel(){
        inProgress=false;
        if(timeoutDisposable!=null) timeoutDisposable.dispose();
    }

    public static void recognize(String viewCode, OcrCallback callback){
        inProgress=true;
        currentToken = viewCode;
        doRecognize(viewCode,viewCode,callback);
    }

    /**
     * The timer starts before any work. The encoding and the network time therefore both count
     * toward the 15-second limit.
     */
    private static void doRecognize(String filePath,String code,OcrCallback callback){
        startTimeout(callback);

        Observable.create(new io.reactivex.ObservableOnSubscribe<List<TencentOcrResult>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<TencentOcrResult>> emitter) throws Exception {
                // Checked before and after buildParams, so a cancel arriving while the image is
                // encoded skips the post. A stale request emits an empty list instead of nothing,
                // and the subscriber drops it.
                if(isStale(code)){
                    emitter.onNext(new ArrayList<>());
                    return;
                }

                HashMap<String,String> params = buildParams(filePath);

                if(isStale(code)){
                    emitter.onNext(new ArrayList<>());
                    return;
                }

                // Every outcome emits exactly one list: an empty list on network failure or a
                // missing body, and the parsed items otherwise. observeOn then delivers it on the
                // main thread.
                post(params, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        emitter.onNext(new ArrayList<>());
                        Logger.logWarning("TencentOCRUtil","OCR failed "+e.getMessage());
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        ResponseBody rb = response.body();
                        if(rb==null){
                            emitter.onNext(new ArrayList<>());
                            return;
                        }

                        // string() reads the whole body into memory. The raw JSON is then
                        // debug-logged before it is parsed.
                        String s = rb.string();
                        Logger.logDebug("TencentOCRUtil",s);
                        ArrayList<TencentOcrResult> list = parseResults(s);

                        emitter.onNext(list);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<List<TencentOcrResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<TencentOcrResult> tencentOcrResults) {
                // Stale requests never reach the callback. On delivery the pending timeout is
                // released so it cannot also report overtime. An empty list is passed on as null,
                // which OcrRecognizer treats as nothing recognized.
                if(!isStale(code)){ //检查是否已取消
                    if(timeoutDisposable!=null){
                        timeoutDisposable.dispose();
                        timeoutDisposable=null;
                    }
                    if(tencentOcrResults.size()>0){
                        callback.onResult(code,tencentOcrResults);
                    }else{
                        callback.onResult(code,null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors thrown inside subscribe are treated as an empty result. If the request is
                // still current, the callback therefore receives null rather than the error.
                onNext(new ArrayList<>());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Disposing the previous timer first keeps at most one timer active. The new handle is
     * captured in onSubscribe, which runs as soon as subscribe is called.
     */
    private static void startTimeout(OcrCallback callback){
        if(timeoutDisposable!=null){
            timeoutDisposable.dispose();
            timeoutDisposable=null;
        }
        Observable.timer(15L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timeoutDisposable=d;
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Clearing inProgress marks the request stale, so if its reply still arrives,
                // onNext drops it.
                inProgress=false;
                if(OcrRecognizer.getSource()==OcrRecognizer.cameraSource){
                    Analytics.getInstance().logEventWithParams("cemera_ocr_return",new AnalyticsObject("cemera_ocr_return","overtime"));
                }else{
                    Analytics.getInstance().logEventWithParams("editor_ocr_return",new AnalyticsObject("editor_ocr_return","overtime"));
                }

                ToastUtils.showResIdWithOptions(MyApplication.getInstance(),R.string.ocr_time_out,new Margins.MarginsBuilder().setLeft(Gravity.CENTER).build());
                // Reports an empty code with null results and logs the non-Google event keys
                // whichever engine was used. inProgress is cleared, so a late reply is dropped.
                callback.onResult("",null);
            }
        });
    }

    //腾讯AI 随机数据
    public static String randomNonce(int nonceLen) {
        // Each character first picks a class with equal chance: uppercase letter, lowercase letter
        // or digit. The result always has exactly nonceLen characters.
        StringBuffer str = new StringBuffer();
        int type;
        for (int i = 0; i < nonceLen; i++) {
            type = random.nextInt(3);
            switch (type) {
                case 0:
                    // 0是A-Z，所以类型0加上A的char值
                    str.append(String.valueOf((char) (Math.round(Math.random() * 25 + 65))));
                    break;
                case 1:
                    // 类型1产生的就是小写字母
                    str.append(String.valueOf((char) (Math.round(Math.random() * 25 + 97))));
                    break;
                case 2:
                    // 类型2就是数字
                    str.append(String.valueOf(random.nextInt(10)));
                    break;
                default:
                    break;
            }
        }
        return str.toString();
    }

    private static  String sign(HashMap<String,String> params) throws UnsupportedEncodingException {
        // The TreeMap sorts parameters by key. They are therefore signed in the order app_id,
        // image, nonce_str, time_stamp, whatever order the HashMap used.
        Set<Map.Entry<String,String>> entries = new TreeMap<String,String>(params).entrySet();
        StringBuilder sb=new StringBuilder();
        Iterator<Map.Entry<String,String>> iterator = entries.iterator();
        Map.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            // Null or blank values, blank keys and any existing sign entry are left out of the
            // signed string.
            if (entry.getValue() == null
                    || "".equals(entry.getKey().trim()) || "sign".equals(entry.getKey().trim())
                    || "".equals(entry.getValue().trim())) {
                continue;
            }
            sb.append(entry.getKey().trim());
            sb.append("=");
            // URLEncoder applies form encoding to the trimmed value, so a space becomes + and the
            // Base64 characters + / = become percent escapes.
            sb.append(URLEncoder.encode(entry.getValue().trim(), "UTF-8"));
            sb.append("&");
        }
        // The trailing & is dropped and the app_key pair is appended after the last parameter.
        // With no usable parameters the string stays empty and nothing is appended.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1).append("&app_key=YOUR_APP_KEY");
        }
        //  MD5加密
        try {
            return md5Hex(sb.toString());
        } catch (Exception e) {
            return null;
        }
    }

    //腾讯AI MD5加密
    private static String md5Hex(String message) {
        // Produces uppercase hex, two characters per digest byte with the high nibble first, so a
        // 16-byte MD5 gives 32 characters. The bytes come from the platform default charset. byte0
        // >>> 4 sign-extends negative bytes, and & 0xf keeps only the nibble, so byte 0xAB yields
        // "AB".
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] btInput = message.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
