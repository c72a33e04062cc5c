// Stand-in (working replacement) for the OCR and translation web APIs the app calls: the Tencent general-OCR
// form API, the Google Vision images:annotate JSON API and the Tencent text-translate form API, served on
// 127.0.0.1 only. Recognition is done by Debian's tesseract, translation by apertium (for the pairs it has).
package ocrserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class OcrTranslateServer {
    public static final String OCR_PATH = "/fcgi-bin/ocr/ocr_generalocr";
    public static final String VISION_PATH = "/v1/images:annotate";
    public static final String TRANSLATE_PATH = "/fcgi-bin/nlp/nlp_texttranslate";

    /** The translate API's language codes and apertium's names for the same languages. */
    private static final Map<String, String> APERTIUM_NAMES = new HashMap<>();
    static {
        String[] pairs = {"en", "eng", "es", "spa", "fr", "fra", "de", "deu", "pt", "por", "it", "ita", "zh", "zho",
                "ru", "rus", "jp", "jpn", "kr", "kor", "ca", "cat", "gl", "glg"};
        for (int i = 0; i < pairs.length; i += 2) APERTIUM_NAMES.put(pairs[i], pairs[i + 1]);
    }

    private static HttpServer server;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns its base URL, e.g. http://127.0.0.1:PORT. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext(OCR_PATH, wrap(OcrTranslateServer::tencentOcr));
        s.createContext(VISION_PATH, wrap(OcrTranslateServer::vision));
        s.createContext(TRANSLATE_PATH, wrap(OcrTranslateServer::translate));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ocr-stand-in");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        return baseUrl();
    }

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static HttpHandler wrap(Handler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // Tencent general OCR: form field "image" (base64); one item_list entry per line, with its box.
    private static void tencentOcr(HttpExchange ex) throws Exception {
        // Only the image field is read; the app_id, time_stamp, nonce_str and sign fields that
        // Tencent's API checks are ignored, so any signature, or none, is accepted.
        Map<String, String> form = parseForm(readBody(ex));
        JSONArray items = new JSONArray();
        for (Line line : recognize(Base64.getDecoder().decode(form.getOrDefault("image", "")))) {
            JSONObject coord = new JSONObject().put("x", line.x).put("y", line.y)
                    .put("width", line.width).put("height", line.height);
            items.put(new JSONObject().put("itemstring", line.text).put("itemcoord", new JSONArray().put(coord)));
        }
        reply(ex, new JSONObject().put("ret", 0).put("msg", "ok")
                .put("data", new JSONObject().put("item_list", items)));
    }

    // Vision images:annotate: requests[0].image.content (base64); the whole text as textAnnotations[0].description.
    private static void vision(HttpExchange ex) throws Exception {
        // Only requests[0] is handled, its features list is not read and no API key is checked;
        // Google's API answers every request in the array and, after the full-text entry, adds one
        // textAnnotations entry per word with its bounding box.
        JSONObject request = new JSONObject(readBody(ex)).getJSONArray("requests").getJSONObject(0);
        List<Line> lines = recognize(Base64.getDecoder().decode(request.getJSONObject("image").getString("content")));
        JSONObject response = new JSONObject();
        if (!lines.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (Line line : lines) text.append(line.text).append('\n');
            response.put("textAnnotations", new JSONArray().put(new JSONObject().put("description", text.toString())));
        }
        reply(ex, new JSONObject().put("responses", new JSONArray().put(response)));
    }

    // Tencent text translate: form fields text ("@"-joined lines), source, target; answers data.target_text.
    private static void translate(HttpExchange ex) throws Exception {
        // As in the OCR handler, the signature and app fields that Tencent's API requires are not
        // checked here.
        Map<String, String> form = parseForm(readBody(ex));
        String mode = APERTIUM_NAMES.get(form.get("source")) + "-" + APERTIUM_NAMES.get(form.get("target"));
        String modes = run(null, "apertium", "-l");
        if (modes == null || !modes.matches("(?s)(.*\\s)?" + mode + "(\\s.*)?")) {
            reply(ex, new JSONObject().put("ret", 16389).put("msg", "unsupported language pair"));
            return;
        }
        String text = form.getOrDefault("text", "").replace("@", "\n");
        String out = run(text.getBytes(StandardCharsets.UTF_8), "apertium", "-u", mode);
        if (out == null) {
            reply(ex, new JSONObject().put("ret", 16390).put("msg", "translation failed"));
            return;
        }
        String target = String.join("@", out.replaceAll("\\s+$", "").split("\n", -1));
        reply(ex, new JSONObject().put("ret", 0).put("msg", "ok").put("data", new JSONObject().put("target_text", target)));
    }

    static class Line {
        int x, y, width, height;
        String text;
    }

    /** Runs tesseract's TSV output over the image: one Line per text line, with the line's box. */
    static List<Line> recognize(byte[] image) throws IOException {
        File file = File.createTempFile("ocr", ".img");
        try {
            Files.write(file.toPath(), image);
            String tsv = run(null, "tesseract", file.getPath(), "stdout", "-l", "eng", "tsv");
            Map<String, Line> lines = new LinkedHashMap<>();
            if (tsv == null) return new ArrayList<>();
            for (String row : tsv.split("\n")) {
                String[] f = row.split("\t", -1);
                if (f.length < 12 || !f[0].matches("[45]")) continue;
                String key = f[2] + "/" + f[3] + "/" + f[4];
                if (f[0].equals("4")) {
                    Line line = new Line();
                    line.x = Integer.parseInt(f[6]);
                    line.y = Integer.parseInt(f[7]);
                    line.width = Integer.parseInt(f[8]);
                    line.height = Integer.parseInt(f[9]);
                    line.text = "";
                    lines.put(key, line);
                } else if (lines.containsKey(key) && !f[11].trim().isEmpty()) {
                    Line line = lines.get(key);
                    line.text = line.text.isEmpty() ? f[11].trim() : line.text + " " + f[11].trim();
                }
            }
            List<Line> result = new ArrayList<>();
            for (Line line : lines.values()) if (!line.text.isEmpty()) result.add(line);
            return result;
        } finally {
            file.delete();
        }
    }

    /** Runs a command, feeding it input; returns its standard output, or null when it fails. */
    private static String run(byte[] input, String... command) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD);
        pb.environment().put("OMP_THREAD_LIMIT", "1");
        Process p = pb.start();
        try (OutputStream in = p.getOutputStream()) {
            if (input != null) in.write(input);
        }
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        try {
            return p.waitFor() == 0 ? out : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, JSONObject json) throws Exception {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
