/*
 * Tests OCR through OcrRecognizer, GoogleOcrUtil and the result dialog against the local OCR
 * server that OcrTestSupport starts. Drawn pages come in either through the camera or directly by
 * path. OcrTestSupport.setUp points the OCR utilities at that server and puts Rx timers on a test
 * clock. Each test then reads the outcome from the latest dialog and its OCRAdapter rows, the
 * clipboard or the toasts. Results arrive on another thread, so assertions follow the polling
 * helpers waitFor, waitForOcrRows and waitForToast.
 */
package app.scanner.ocr;

import android.app.Dialog;
import android.content.Intent;

import abc.scanner.camera.CameraActivity;
import abc.scanner.entity.Doc;
import abc.scanner.preview.PreviewActivity;
import abc.scanner.preview.PreviewOptions;
import app.scanner.MyApplication;
import com.ruelaparicio.smartscanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static app.scanner.ocr.OcrTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** OCR through the local stand-in service, whose tesseract reads the drawn page. */
@RunWith(RobolectricTestRunner.class)
public class OcrRecognizerTest {

    @Before
    public void setUp() throws Exception {
        OcrTestSupport.setUp();
    }

    @After
    public void tearDown() {
        OcrTestSupport.tearDown();
    }

    @Test
    public void tencentFromCameraShowsBothLinesAndCopiesThem() throws Exception {
        // The camera opens on the OCR tab with the two-line page as its scene, and the
        // tv_ocr_tencent choice is made before shooting.
        CameraActivity camera = openCamera(R.id.ocr_view, drawPage(LINE1, LINE2));
        camera.findViewById(R.id.tv_ocr_tencent).performClick();
        shoot(camera);

        // One row is expected per printed line.
        assertEquals(Arrays.asList(LINE1, LINE2), waitForOcrRows());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ocr_copy).performClick();
        idle();
        // Copy joins the rows with a newline, then confirms with a toast and closes the dialog.
        assertEquals(LINE1 + "\n" + LINE2, clipboardText());
        assertEquals(camera.getString(R.string.ocr_copy_success), latestToast());
        assertFalse(dialog.isShowing());
    }

    /** The preview's engine choice: Tencent gives a row per line, and a later Google choice the whole text. */
    @Test
    public void previewHonoursEachEngineChoice() throws Exception {
        // The drawn page path goes into the Doc, which is inserted in the database before the
        // preview opens on it.
        Doc doc = new Doc(null, "Notes", 1000L, 0, drawPage(LINE1, LINE2), null, 1);
        MyApplication.getInstance().getDatabase().getDocDao().insert(doc);
        Intent intent = new Intent(MyApplication.getInstance(), PreviewActivity.class).putExtra("TO_PREVIEW_OPTIONS",
                new PreviewOptions.Builder().setMode(1).setDocs(Collections.singletonList(doc)).build());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        idle();

        // Each ocr_pre click opens the engine choice; the result is then read through whichever
        // dialog is latest.
        preview.findViewById(R.id.ocr_pre).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ocr_tencent).performClick();
        assertEquals(Arrays.asList(LINE1, LINE2), waitForOcrRows());
        ShadowDialog.getLatestDialog().findViewById(R.id.ocr_cancel).performClick();
        idle();

        preview.findViewById(R.id.ocr_pre).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ocr_google).performClick();
        // The second recognition must give a single row holding both lines, so this waits until
        // exactly one row shows.
        waitFor(() -> waitRowsQuietly().size() == 1);
        // trim lets surrounding whitespace around the joined text pass.
        assertEquals(LINE1 + "\n" + LINE2, waitRowsQuietly().get(0).trim());
    }

    /**
     * Wraps waitForOcrRows for use inside a BooleanSupplier, which cannot throw
     * InterruptedException, rethrowing it as an AssertionError.
     */
    private static List<String> waitRowsQuietly() {
        try {
            return waitForOcrRows();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void blankPageShowsDetectFailed() throws Exception {
        // A blank page, drawPage with no lines, shot in OCR mode must end with the detect-failed
        // toast.
        CameraActivity camera = openCamera(R.id.ocr_view, drawPage());
        shoot(camera);
        waitForToast(R.string.ocr_detect_failed);
        assertEquals(camera.getString(R.string.ocr_detect_failed), latestToast());
    }

    @Test
    public void unreadablePageShowsDetectFailed() throws Exception {
        CameraActivity camera = openCamera(R.id.ocr_view, drawPage());
        // The recognizer gets a path in the files directory where no file was ever written.
        new OcrRecognizer(camera, OcrRecognizer.cameraSource, false).recognize(camera.getFilesDir() + "/missing.png");
        waitForToast(R.string.ocr_detect_failed);
        assertEquals(camera.getString(R.string.ocr_detect_failed), latestToast());
    }

    @Test
    public void cancelledRecognitionLeavesNoTimeOutToast() throws Exception {
        CameraActivity camera = openCamera(R.id.ocr_view, drawPage(LINE1, LINE2));
        shoot(camera);
        // Back on the latest dialog cancels the recognition while the server reply is still
        // pending.
        ShadowDialog.getLatestDialog().onBackPressed();
        // Three seconds of real time let the reply arrive; moving the test clock 16 s then passes
        // the 15-s time-out, so a time-out left armed would fire here.
        Thread.sleep(3000);
        clock.advanceTimeBy(16, TimeUnit.SECONDS);
        idle();
        assertNotEquals(camera.getString(R.string.ocr_time_out), latestToast());
        // After cancelling, no toast of any kind may appear.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Two pictures sent to Google in a row: only the newer one's result comes back. */
    @Test
    public void googleDeliversOnlyTheNewestPicture() throws Exception {
        // drawPage names files by line count, page0.png and page2.png, so the two paths differ and
        // the callback's path tells the results apart.
        String first = drawPage(), second = drawPage(LINE1, LINE2);
        List<String> paths = new ArrayList<>();
        GoogleOcrUtil.recognize(first, (path, lines) -> paths.add(path));
        GoogleOcrUtil.recognize(second, (path, lines) -> paths.add(path));
        // waitFor does not fail on time-out; the assertEquals below reports it.
        waitFor(() -> paths.contains(second));
        assertEquals(Collections.singletonList(second), paths);
    }

    /** The screen closes as Google's answer comes in: the answer shows no result dialog. */
    @Test
    public void cancelledGoogleRecognitionShowsNoResult() throws Exception {
        // No scene is set, since the recognizer is driven directly with a page path.
        CameraActivity camera = openCamera(R.id.ocr_view, null);
        OcrRecognizer recognizer = new OcrRecognizer(camera, OcrRecognizer.cameraSource, true);
        recognizer.recognize(drawPage(LINE1, LINE2));
        // Cancelled after 3 s, about when the answer returns; the latest dialog must then be
        // closed.
        Thread.sleep(3000);
        recognizer.cancel();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
