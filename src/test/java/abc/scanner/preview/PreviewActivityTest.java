/*
 * Drives PreviewActivity against the real document DAO: opening at a tapped page, jumping by
 * thumbnail, deleting pages, renaming, taking back an edited page from EditActivity, and
 * translation failure and teardown. setUp runs RxJava work inline, marks external storage mounted
 * and inserts three pages of one document named Receipts, each with its own solid-colour original
 * and crop PNG. openFromDocument enters the preview the way a user does, through SubDocActivity
 * and its started-for-result intent, so the preview gets the extras the app passes. tearDown
 * restores the Rx hooks and stops Glide.
 */
package abc.scanner.preview;

import static abc.scanner.docs.DocsTestSupport.clickAction;
import static abc.scanner.docs.DocsTestSupport.resetRx;
import static abc.scanner.docs.DocsTestSupport.trampolineRx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ruelaparicio.smartscanner.R;

import abc.scanner.db.DocDao;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.edit.EditActivity;
import abc.scanner.entity.Doc;
import abc.scanner.util.FileUtil;
import app.scanner.MyApplication;
import app.scanner.ocr.OcrTestSupport;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private DocDao dao;
    /**
     * Pages inserted by setUp in position order 0, 1, 2; tests compare stored rows against their
     * docId and cropPath.
     */
    private final List<Doc> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        trampolineRx();
        // Computation work also runs on the calling thread, so anything scheduled there finishes
        // before the call that started it returns.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        // Storage is reported as mounted so the app's external-storage paths are usable in the
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = MyApplication.getInstance().getDatabase().getDocDao();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            pages.add(insertPage("Receipts", 1000L, i, colors[i]));
        }
    }

    @After
    public void tearDown() {
        resetRx();
        // Glide's decoders finish now, or a late one lays out this test's pages while the next test starts
        Glide.tearDown();
    }

    private Doc insertPage(String name, long createTime, int position, int color) throws Exception {
        // A solid 60x80 bitmap is enough for the pager and thumbnails; the colour tells the pages
        // apart.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        String[] paths = new String[2];
        for (int k = 0; k < 2; k++) {
            // Names combine the o_ or crop_ prefix, createTime and position, e.g. crop_1000_2.png
            // for the third Receipts page, so no two pages share a file.
            File file = new File(FileUtil.getCameraDir(), (k == 0 ? "o_" : "crop_") + createTime + "_" + position + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[k] = file.getPath();
        }
        // The original path goes in before the crop path; a null id leaves the key for the DAO to
        // assign.
        Doc doc = new Doc(null, name, createTime, position, paths[0], paths[1], 1);
        dao.insert(doc);
        return doc;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the document's page list and taps the page at the given row, as the app does. */
    private PreviewActivity openFromDocument(Doc doc, int row) {
        Intent intent = new Intent(MyApplication.getInstance(), SubDocActivity.class).putExtra("doc", doc);
        SubDocActivity sub = Robolectric.buildActivity(SubDocActivity.class, intent).setup().visible().get();
        // Idling lets the RecyclerView lay out its rows so the view holder for the row can be
        // found.
        idle();
        RecyclerView list = sub.findViewById(R.id.documents_data);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_documents_image).performClick();
        // The preview intent is taken from what SubDocActivity started for a result, not built by
        // hand.
        Intent preview = shadowOf(sub).getNextStartedActivityForResult().intent;
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().visible().get();
        idle();
        return activity;
    }

    private static String pageText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.which_page)).getText().toString();
    }

    private static Dialog confirmLatestDialog() {
        // Uses whichever dialog was shown last, so this must be called right after the action that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_normal_positive).performClick();
        idle();
        return dialog;
    }

    private List<Doc> rows() {
        // detachAll drops cached entities so loadAll reflects the database rather than objects
        // changed in memory.
        dao.detachAll();
        return dao.loadAll();
    }

    @Test
    public void opensAtTappedPageAndThumbnailsJump() {
        PreviewActivity activity = openFromDocument(pages.get(0), 1);
        ViewPager pager = activity.findViewById(R.id.pre_viewpager);
        // Row 1 is the second page, so the counter reads 2/3 and the pager index is 1.
        assertEquals("2/3", pageText(activity));
        assertEquals(1, pager.getCurrentItem());

        RecyclerView thumbnails = activity.findViewById(R.id.pre_listview);
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals("3/3", pageText(activity));
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void deletePageThenSaveKeepsTwoRows() {
        PreviewActivity activity = openFromDocument(pages.get(0), 1);
        activity.findViewById(R.id.delete_preview).performClick();
        idle();
        confirmLatestDialog();
        // After the middle page is deleted, two pages remain and the current one is now the second
        // of two.
        assertEquals("2/2", pageText(activity));

        // Action 0 saves; only then is the deletion written, so the rows drop from three to two
        // and none is the deleted page.
        clickAction(activity, 0);
        List<Doc> rows = rows();
        assertEquals(2, rows.size());
        for (Doc row : rows) {
            assertFalse(row.docId.equals(pages.get(1).docId));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingTheOnlyPageDeletesTheDocument() throws Exception {
        // A separate one-page document, so deleting its page empties it while the three Receipts
        // rows remain.
        Doc single = insertPage("Single", 2000L, 0, Color.YELLOW);
        PreviewActivity activity = openFromDocument(single, 0);
        activity.findViewById(R.id.delete_preview).performClick();
        idle();
        confirmLatestDialog();

        assertTrue(activity.isFinishing());
        // The pre_delete_doc extra tells the caller the whole document is gone; a count of 3 shows
        // the Receipts rows were untouched.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("pre_delete_doc", false));
        assertEquals(3, rows().size());
    }

    /** Taps the title, types the name and confirms (the dialog closes on each click). */
    private static void rename(PreviewActivity activity, String name) {
        // Each confirm closes the dialog, so every rename opens it again from the title.
        activity.findViewById(R.id.tv_title).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit)).setText(name);
        confirmLatestDialog();
    }

    @Test
    public void renameIsStoredOnAllPages() {
        PreviewActivity activity = openFromDocument(pages.get(0), 0);
        // An empty name and one with a slash are each rejected with their own toast and leave the
        // stored name as Receipts.
        rename(activity, "");
        assertEquals(activity.getString(R.string.doc_name_empty), ShadowToast.getTextOfLatestToast());
        rename(activity, "a/b");
        assertEquals(activity.getString(R.string.not_available_filename), ShadowToast.getTextOfLatestToast());
        assertEquals("Receipts", rows().get(0).folderName);

        rename(activity, "Taxes 2024");
        // The accepted name is written to every page row of the document, shown in the title and
        // returned under new_name.
        for (Doc row : rows()) {
            assertEquals("Taxes 2024", row.folderName);
        }
        assertEquals("Taxes 2024", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Taxes 2024", shadowOf(activity).getResultIntent().getStringExtra("new_name"));
    }

    @Test
    public void editedPageIsSavedOnPreviewSave() {
        // The old crop path is kept to check that saving the edit removes the file it replaces.
        String oldCrop = pages.get(0).cropPath;
        PreviewActivity activity = openFromDocument(pages.get(0), 2);
        activity.findViewById(R.id.edit_pre).performClick();
        ShadowActivity.IntentForResult editRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), editRequest.intent.getComponent().getClassName());

        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editRequest.intent).setup().visible().get();
        idle();
        // Action 1 finishes the editor with a result whose temp_path names a new Doc_-prefixed
        // file that already exists.
        clickAction(edit, 1);
        assertTrue(edit.isFinishing());
        Intent result = shadowOf(edit).getResultIntent();
        String tempPath = result.getStringExtra("temp_path");
        assertTrue(new File(tempPath).getName().startsWith("Doc_"));
        assertTrue(new File(tempPath).exists());

        // The edit result is fed back as the preview would receive it; the new crop reaches the
        // database only when the preview saves with action 0.
        shadowOf(activity).receiveResult(editRequest.intent, Activity.RESULT_OK, result);
        idle();
        clickAction(activity, 0);
        dao.detachAll();
        Doc edited = dao.load(pages.get(0).docId);
        assertEquals(tempPath, edited.cropPath);
        assertFalse(new File(oldCrop).exists());
    }

    @Test
    public void translationWithNoTextShowsFailAndNoLoading() throws Exception {
        // OcrTestSupport.tearDown sits in finally so its setup is undone even when an assertion
        // fails.
        OcrTestSupport.setUp();
        try {
            String page = OcrTestSupport.drawPage(OcrTestSupport.LINE1);
            // The drawn page serves as both original and crop, so recognition reads LINE1
            // whichever path is used.
            Doc doc = new Doc(null, "Letter", 3000L, 0, page, page, 1);
            dao.insert(doc);
            PreviewActivity activity = openFromDocument(doc, 0);
            activity.findViewById(R.id.translate_preview).performClick();
            activity.findViewById(R.id.translate_image).performClick();   // English to Chinese: a pair the service lacks
            // Translation finishes off the main thread, so the test waits for the failure toast
            // before checking that the loading view is hidden again.
            OcrTestSupport.waitForToast(R.string.translate_fail);

            assertEquals(activity.getString(R.string.translate_fail), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        } finally {
            OcrTestSupport.tearDown();
        }
    }

    @Test
    public void destroyWhileTranslatingStopsTheScanLine() throws Exception {
        OcrTestSupport.setUp();
        try {
            Intent intent = openFromDocument(pages.get(0), 0).getIntent();
            // A second preview on the same intent is built through a controller so its lifecycle
            // can be driven to destroy.
            ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup().visible();
            PreviewActivity activity = controller.get();
            activity.findViewById(R.id.translate_preview).performClick();
            activity.findViewById(R.id.translate_image).performClick();
            // The scan-line animation is read from the activity field while translation is still
            // in progress.
            AnimatorSet scanLine = activity.animatorSet;
            assertTrue(scanLine.isStarted());

            // Destroying mid-translation is expected to stop the animation that was running.
            controller.pause().stop().destroy();
            assertFalse(scanLine.isStarted());
        } finally {
            OcrTestSupport.tearDown();
        }
    }

    @Test
    public void editBackAfterResetAsksToSave() {
        PreviewActivity activity = openFromDocument(pages.get(0), 0);
        activity.findViewById(R.id.edit_pre).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
        idle();
        // After a reset, Back asks through the confirm_quit dialog instead of leaving, and the
        // editor stays open.
        edit.findViewById(R.id.reset_text).performClick();
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(edit.getString(R.string.confirm_quit),
                ((TextView) dialog.findViewById(R.id.dialog_normal_text)).getText().toString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editFilterTappedWhileThePageLoadsWorksOnceItLoads() {
        PreviewActivity activity = openFromDocument(pages.get(0), 0);
        activity.findViewById(R.id.edit_pre).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A TestScheduler holds the io-scheduled page load until triggerActions, so the first
        // filter tap comes before the page exists.
        io.reactivex.schedulers.TestScheduler loader = new io.reactivex.schedulers.TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> loader);
        // New-thread work runs inline so anything scheduled there completes before the next step.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().visible().get();
        idle();
        edit.findViewById(R.id.filter_view).performClick();   // the page is still loading: nothing to crop yet
        loader.triggerActions();
        idle();
        edit.findViewById(R.id.filter_view).performClick();
        idle();
        // The tap after loading is expected to open the fragment tagged filter, even though an
        // earlier tap came first.
        assertNotNull(edit.getSupportFragmentManager().findFragmentByTag("filter"));
    }
}
