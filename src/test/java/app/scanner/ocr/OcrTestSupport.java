/*
 * Shared helpers for the OCR and translate tests. setUp starts OcrTranslateServer on a free port,
 * points the OCR and translate utilities' static URLs and key at it, and swaps the Rx schedulers;
 * tearDown undoes the scheduler and scene changes, so the two belong around each test. drawPage
 * writes a page image into the app's files directory, and openCamera and shoot feed it through
 * CameraActivity. The wait helpers poll while idling the main looper, because the server answers
 * on another thread.
 */
package app.scanner.ocr;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import abc.scanner.camera.CameraActivity;
import abc.scanner.translate.TencentTranslateUtil;
import com.google.android.cameraview.CameraView;
import com.ruelaparicio.smartscanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import ocrserver.OcrTranslateServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the OCR and translate tests: the local stand-in service, a drawn page, camera steps. */
public class OcrTestSupport {
    /**
     * The two lines drawn on the page, and the rows the OCR tests expect back.
     */
    public static final String LINE1 = "The cat is black";
    public static final String LINE2 = "Good morning";
    /** The 15-s time-outs run on this clock, so they fire only when a test moves it. */
    public static TestScheduler clock;

    public static void setUp() throws Exception {
        String base = OcrTranslateServer.start(0);
        // start returns the base URL; each utility gets that base joined with its path.
        TencentOcrUtil.ocrUrl = base + OcrTranslateServer.OCR_PATH;
        TencentTranslateUtil.translateUrl = base + OcrTranslateServer.TRANSLATE_PATH;
        // The key is the vision URL with a key query, encoded as UTF-8 and then Base64.
        GoogleOcrUtil.apiKey = Base64.getEncoder().encodeToString(
                (base + OcrTranslateServer.VISION_PATH + "?key=local").getBytes(StandardCharsets.UTF_8));
        clock = new TestScheduler();
        // I/O work runs on the trampoline, right away on the calling thread; computation work,
        // timers included, waits on clock; main-thread work is posted to Robolectric's main looper
        // and runs only when idle is called.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted so camera and storage permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void tearDown() {
        // scene is static, so clearing it keeps one test's page out of the next.
        CameraView.scene = null;
        // Restores the default schedulers replaced in setUp.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** A white page with two lines of large printed text, saved as a PNG; blank when no lines are given. */
    public static String drawPage(String... lines) throws Exception {
        // 1000 by 600 pixels, text size 90; line i has its baseline at x 60 and y 200 + 180 i, so
        // two lines sit at 200 and 380.
        Bitmap page = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(90);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 200 + 180 * i, paint);
        }
        // The name depends only on the line count, so calls with the same count overwrite one
        // file, while page0.png and page2.png stay apart.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page" + lines.length + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the stand-in answers from another thread). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks before each 50-ms sleep and idles after it, for at most 600 rounds, about 30 s;
        // on time-out it returns quietly and the caller's assertion reports the failure.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(int resId) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(resId);
        // Only the latest toast counts, so an earlier toast with this text no longer matches once
        // another follows it.
        waitFor(() -> text.equals(latestToast()));
    }

    /** Opens the camera in the given mode (a tab id) with the page in front of it. */
    public static CameraActivity openCamera(int modeTab, String scene) {
        // Set before the activity is built so the page is in place when the camera view starts.
        CameraView.scene = scene;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        intent.putExtra("orgin_from_main", true);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        idle();
        // The tab is clicked after the first idle, once the activity has run its posted start-up
        // work.
        camera.findViewById(modeTab).performClick();
        return camera;
    }

    public static void shoot(CameraActivity camera) {
        camera.findViewById(R.id.take_picture).performClick();
        // idleFor moves the main looper clock 200 ms, running tasks posted with delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The rows of the OCR result dialog, once it shows. */
    public static List<String> waitForOcrRows() throws InterruptedException {
        // Waits for a showing dialog that holds the result list, so an earlier showing dialog
        // without the list does not count.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ocr_recycler_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.ocr_recycler_view);
        // Returns the adapter's items, one string per row.
        return ((OCRAdapter) list.getAdapter()).items;
    }

    public static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text of the first item of the primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
