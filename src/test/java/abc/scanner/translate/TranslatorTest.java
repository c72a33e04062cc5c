/*
 * Checks translate mode from the camera through to the result screen, the failure path for a
 * language pair the service lacks, and that a late answer for an older text is discarded.
 * OcrTestSupport is set up before and torn down after every test. Its openCamera, drawPage, shoot,
 * waitFor and waitForToast helpers drive the camera on a drawn page and poll for work that
 * finishes on other threads. Expected texts are built from that support's LINE1 and LINE2.
 */
package abc.scanner.translate;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import abc.scanner.camera.CameraActivity;
import app.scanner.ocr.OcrTestSupport;
import com.ruelaparicio.smartscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static app.scanner.ocr.OcrTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Translate mode: tesseract reads the drawn page and apertium translates it, in the local stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    @Before
    public void setUp() throws Exception {
        OcrTestSupport.setUp();
    }

    @After
    public void tearDown() {
        OcrTestSupport.tearDown();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void englishToSpanishFromCameraOpensResultAndCopies() throws Exception {
        CameraActivity camera = openCamera(R.id.translate_view, drawPage(LINE1, LINE2));
        camera.findViewById(R.id.to).performClick();
        ((PopupListView) camera.findViewById(R.id.to_language_list)).performItemClick(null, 2, 0);
        assertEquals("English", text(camera, R.id.from_language_text));
        assertEquals("Spanish", text(camera, R.id.to_language_text));
        shoot(camera);

        // The result activity is started from a background callback, so the test polls until an
        // intent is queued.
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent intent = shadowOf(camera).getNextStartedActivity();
        TranslateResultActivity result = Robolectric.buildActivity(TranslateResultActivity.class, intent).setup().get();
        idle();
        // Each translated line ends with a newline, like the source text built from LINE1 and
        // LINE2; tran_result shows the same text trimmed.
        String spanish = "El gato es negro\nBuenos días\n";
        assertEquals(spanish, text(result, R.id.toText));
        assertEquals(LINE1 + "\n" + LINE2 + "\n", text(result, R.id.fromText));
        assertEquals("Spanish", text(result, R.id.toLanguage));
        assertEquals(spanish.trim(), text(result, R.id.tran_result));

        result.findViewById(R.id.toCopy).performClick();
        assertEquals(spanish, clipboardText());
        // Tapping artworkMaster hides the translated overlay.
        result.findViewById(R.id.artworkMaster).performClick();
        assertEquals(View.GONE, result.findViewById(R.id.tran_result).getVisibility());
    }

    @Test
    public void pairTheServiceLacksShowsTranslateFail() throws Exception {
        CameraActivity camera = openCamera(R.id.translate_view, drawPage(LINE1, LINE2));
        // Without changing the target, English to Chinese is attempted, which ends in
        // translate_fail and starts no activity.
        assertEquals("Chinese", text(camera, R.id.to_language_text));
        shoot(camera);

        waitForToast(R.string.translate_fail);
        assertEquals(camera.getString(R.string.translate_fail), latestToast());
        assertNull(shadowOf(camera).peekNextStartedActivity());
    }

    @Test
    public void lateAnswerForAnEarlierTextIsDropped() throws Exception {
        List<String> reported = new ArrayList<>();
        TencentTranslateUtil.translate(LINE1, "en", "es", (text, pieces) -> reported.add(text));
        // Polls up to 600 times at 50 ms, about 30 seconds, while the main looper has nothing
        // queued.
        for (int i = 0; i < 600 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);   // until the first answer is queued on the main thread, not yet handled
        }
        // Starting a second translation before the first answer is handled makes that first answer
        // stale.
        TencentTranslateUtil.translate(LINE2, "en", "es", (text, pieces) -> reported.add(text));

        waitFor(() -> reported.contains(LINE2));
        // Only LINE2 is reported: the first answer, handled after the newer request began, is
        // dropped.
        assertEquals(Collections.singletonList(LINE2), reported);
    }
}
