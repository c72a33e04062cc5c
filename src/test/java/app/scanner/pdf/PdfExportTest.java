/*
 * Robolectric tests that build a two-page scanned document from generated JPEGs, open it in
 * SubDocActivity and drive its PDF export and share actions. openReport writes the page images and
 * inserts their rows. exportAndOpen presses the export action and reads back the PDF that the
 * viewer intent points at, so each test can check page count, page size or image matrix. setUp
 * moves Rx io work onto the test thread and resets storage and FileProvider state that outlives a
 * single test, and tearDown removes the scheduler hook again. The page size is static state on
 * PdfManager, set either directly with setPageSize or through SettingsActivity.
 */
package app.scanner.pdf;

import static abc.scanner.docs.DocsTestSupport.clickAction;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import abc.scanner.db.DocDao;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.ui.SettingsActivity;
import app.scanner.MyApplication;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.ruelaparicio.smartscanner.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Export and share of a document's pages as PDF (SubDocActivity's title-bar actions). */
@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {

    /**
     * PdfManager keeps its output folder, and FileProvider its roots, for the life of the process
     * (here the JVM), while Robolectric gives each test new folders: put the storage back where
     * PdfManager began, and let FileProvider read its roots anew.
     */
    @Before
    public void setUp() throws Exception {
        // Any Schedulers.io() work in the export now runs on the subscribing thread instead of a
        // pool thread, which the test would have no way to wait for.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // outputDir is a private static String, hence get(null) and the cast on the next lines.
        // Its parent becomes the storage root, so the JPEGs written by jpeg() and the exported PDF
        // end up under the same root.
        Field outputDir = PdfManager.class.getDeclaredField("outputDir");
        outputDir.setAccessible(true);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get((String) outputDir.get(null)).getParent());
        // sCache is the support library's private static map from authority to path strategy. A
        // stale entry keeps an earlier test's folder, and FileProvider refuses files outside its
        // configured roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        // Puts the default io scheduler back, so the trampoline hook does not leak into other test
        // classes.
        RxJavaPlugins.reset();
    }

    /**
     * Writes a width-by-height JPEG of random opaque pixels at quality 90 into the storage root.
     * When orientation is not 0 it also stores the EXIF orientation tag, then returns the file's
     * path.
     */
    private static String jpeg(String name, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] noise = new int[width * height]; // noise, so that each JPEG quality gives another size
        // Seeding with the width makes the pixels the same on every run, while the two pages, 60
        // and 80 wide, still get different noise.
        Random random = new Random(width);
        for (int i = 0; i < noise.length; i++) {
            // 0xFF000000 keeps alpha opaque, and nextInt(0x1000000) picks any 24-bit RGB value.
            noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        bitmap.setPixels(noise, 0, width, 0, 0, width, height);
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An orientation of 0 writes no tag at all, so the first page's file has no orientation
        // entry.
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file.getPath();
    }

    /** A two-page document "Report" (an upright portrait page, a landscape one with EXIF 180), opened in SubDocActivity. */
    private static Activity openReport() throws Exception {
        long time = System.currentTimeMillis();
        // Both rows share the name "Report" and one timestamp, and the export is expected to be
        // named after that name, Report.pdf.
        Doc first = new Doc(null, "Report", time, 0, jpeg("p1.jpg", 60, 80, 0), null, 1);
        Doc second = new Doc(null, "Report", time, 1,
                jpeg("p2.jpg", 80, 60, ExifInterface.ORIENTATION_ROTATE_180), null, 1);
        DocDao dao = MyApplication.getInstance().getDatabase().getDocDao();
        dao.insert(first);
        dao.insert(second);
        // Only the first row goes into the intent, yet the exported PDF must hold two pages, so
        // the activity has to find the second page itself.
        Intent intent = new Intent(MyApplication.getInstance(), SubDocActivity.class).putExtra("doc", first);
        Activity activity = Robolectric.buildActivity(SubDocActivity.class, intent).setup().get();
        // Runs whatever setup() posted to the main looper before any action is clicked.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Exports through the PDF action and checks the viewer intent; returns the PDF read back. */
    private static PdfReader exportAndOpen() throws Exception {
        Activity activity = openReport();
        // Action 0 is the PDF export; action 1, used in the other tests, opens the share dialog.
        clickAction(activity, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The full URI is the failure message, so a wrong folder or name shows up directly in the
        // test report.
        assertTrue(view.getData().toString(), view.getData().getPath().endsWith("/AbcScanner/Report.pdf"));
        // Reading through the content resolver from the viewer's URI, not from a file path, also
        // exercises the FileProvider mapping.
        return new PdfReader(activity.getContentResolver().openInputStream(view.getData()));
    }

    private static void assertPageSize(Rectangle expected, PdfReader pdf, int page) {
        // Half a point of tolerance absorbs float rounding, e.g. A4's 595 by 842 points read back
        // as floats.
        assertEquals(expected.getWidth(), pdf.getPageSize(page).getWidth(), 0.5f);
        assertEquals(expected.getHeight(), pdf.getPageSize(page).getHeight(), 0.5f);
    }

    @Test
    public void pdfActionWritesOnePagePerImageAndOpensIt() throws Exception {
        PdfManager.setPageSize(PdfManager.pageSizes[1]); // the chosen size: A4
        PdfReader pdf = exportAndOpen();

        assertEquals(2, pdf.getNumberOfPages());
        assertPageSize(PageSize.A4, pdf, 1);
        assertPageSize(PageSize.A4, pdf, 2);
        // the image's matrix "a b c d e f cm": the landscape page (EXIF 180) is drawn turned half round
        for (int page = 1; page <= 2; page++) {
            // Decoding as ISO-8859-1 keeps each byte one character. m[2] and m[5] are taken as the
            // matrix's a and d, which assumes two tokens come before it.
            String[] m = new String(pdf.getPageContent(page), "ISO-8859-1").trim().split("\\s+");
            float a = Float.parseFloat(m[2]), d = Float.parseFloat(m[5]);
            // Upright portrait page: a is the drawn width and d the drawn height, both positive
            // with |a| < |d|, so both sides are false. Landscape page turned 180°: both are
            // negative and |a| > |d|, so both sides are true.
            assertEquals(Math.abs(a) > Math.abs(d), a < 0 && d < 0);
        }
    }

    @Test
    public void pageSizeChosenInSettingsSizesTheNextPdf() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.pdf_size).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.pdf_size_list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // A5
        shadowOf(getMainLooper()).idle();
        // The summary is checked before exporting, so a failure here points at the settings screen
        // rather than at the PDF writer.
        assertTrue(((TextView) settings.findViewById(R.id.size)).getText().toString().contains("A5"));

        // No setPageSize call here: the A5 size must come from the choice made in
        // SettingsActivity.
        PdfReader pdf = exportAndOpen();
        assertPageSize(PageSize.A5, pdf, 1);
        assertPageSize(PageSize.A5, pdf, 2);
    }

    @Test
    public void shareDialogShowsThreeSizesAndSendsThePdfOrThePictures() throws Exception {
        Activity activity = openReport();
        clickAction(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView pdfSize = dialog.findViewById(R.id.share_pdf_size);
        Set<String> sizes = new HashSet<>();
        // Each quality button updates the shown PDF size. Three distinct texts in the set prove
        // that high, mid and low each gave their own estimate.
        for (int quality : new int[] {R.id.share_high, R.id.share_mid, R.id.share_low}) {
            dialog.findViewById(quality).performClick();
            sizes.add(pdfSize.getText().toString());
        }
        assertEquals(sizes.toString(), 3, sizes.size());

        // The last click before this was share_low, so what gets sent here is the PDF.
        dialog.findViewById(R.id.share_complete).performClick();
        shadowOf(getMainLooper()).idle();
        // The started activity wraps the actual send intent in EXTRA_INTENT, as a chooser does, so
        // the test unwraps it first.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(pdf.toString(), pdf.getPath().endsWith("/AbcScanner/Report.pdf"));
        // Reading the shared URI back proves it holds both pages, not just an existing file.
        assertEquals(2, new PdfReader(activity.getContentResolver().openInputStream(pdf)).getNumberOfPages());

        clickAction(activity, 1);
        dialog = ShadowDialog.getLatestDialog();
        // share_pic switches from the PDF to the page images themselves, one stream per page.
        dialog.findViewById(R.id.share_pic).performClick();
        dialog.findViewById(R.id.share_complete).performClick();
        shadowOf(getMainLooper()).idle();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertTrue(images.toString(), images.toString().contains("/p1.jpg") && images.toString().contains("/p2.jpg"));
    }

    @Test
    public void anUndecodablePageStillGivesTheShareChoiceAndNoPageLeftGivesAnExportError() throws Exception {
        Activity activity = openReport();
        File first = new File(Environment.getExternalStorageDirectory(), "p1.jpg");
        File second = new File(Environment.getExternalStorageDirectory(), "p2.jpg");
        new FileOutputStream(second).close(); // the page's file left empty
        clickAction(activity, 1);
        // Even though the second page's file is empty, the dialog still opens with its PDF size
        // field visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_pdf_size).isShown());

        // With && the second file is deleted only if the first deletion worked. With both gone no
        // page is left, and export must show pdf_create_error as a toast instead of starting a
        // viewer.
        assertTrue(first.delete() && second.delete());
        clickAction(activity, 0);
        assertEquals(activity.getString(R.string.pdf_create_error), ShadowToast.getTextOfLatestToast());
    }
}
