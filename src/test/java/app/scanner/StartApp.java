/*
 * Launches the app's launcher activity under Robolectric with telemetry and OCR/translate traffic
 * aimed at local test servers. It prints every visible non-empty text on the first screen and
 * saves that screen as target/start.png. startServers runs once, before the application is
 * created, so telemetry is configured through system properties while the OCR and translate
 * utilities get static URLs. Both servers run for the whole class and stop in stopServers.
 */
package app.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import abc.scanner.translate.TencentTranslateUtil;

import app.scanner.ocr.GoogleOcrUtil;
import app.scanner.ocr.TencentOcrUtil;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import ocrserver.OcrTranslateServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import telemetry.TelemetryServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the stand-in servers, prints the texts on its first screen and
 * writes target/start.png. Not a test (surefire's default includes skip it):
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Started on port 0 so a free port is chosen; that port goes into the telemetry.port property.
     */
    private static TelemetryServer telemetry;

    /** Runs before the application is created, so that its telemetry start reaches the stand-in. */
    @BeforeClass
    public static void startServers() throws Exception {
        telemetry = new TelemetryServer(0, TelemetryServer.DEFAULT_CONFIG).start();
        System.setProperty("telemetry.host", "127.0.0.1");
        System.setProperty("telemetry.port", String.valueOf(telemetry.getPort()));
        System.setProperty("telemetry.plaintext", "true");
        // start returns the base URL of the server it opens on a free port; each utility gets that
        // base with its own path appended.
        String web = OcrTranslateServer.start(0);
        TencentOcrUtil.ocrUrl = web + OcrTranslateServer.OCR_PATH;
        TencentTranslateUtil.translateUrl = web + OcrTranslateServer.TRANSLATE_PATH;
        // The vision URL goes in as the apiKey, Base64-encoded from UTF-8, as OcrTestSupport also
        // does.
        GoogleOcrUtil.apiKey = Base64.getEncoder().encodeToString(
                (web + OcrTranslateServer.VISION_PATH).getBytes(StandardCharsets.UTF_8));
        System.out.println("[start] web stand-in " + web + ", telemetry stand-in 127.0.0.1:" + telemetry.getPort());
    }

    @Test
    public void start() throws Exception {
        // The launcher is looked up through the package manager, so the run follows whichever
        // activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume; idling the main looper
        // afterwards runs the work it posted, so the screen is complete before it is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("[start] " + launcher.getName() + " shows:");
        printTexts(root);
        // xhdpi means 2 pixels per dp, so the configured 360 by 640 dp screen is 720 by 1280
        // pixels; the bitmap takes the decor view's actual size, which the last message prints.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        Thread.sleep(1000); // lets the start events reach the telemetry stand-in's log
    }

    @AfterClass
    public static void stopServers() {
        telemetry.stop();
        OcrTranslateServer.stop();
    }

    /**
     * Walks the view tree depth first; a view that is not VISIBLE is skipped with all its
     * children, and any TextView, subclasses such as Button included, prints its text when it is
     * not empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
