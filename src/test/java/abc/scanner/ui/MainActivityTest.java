/*
 * Checks the home screen against pages inserted through DocsTestSupport. It covers the title and
 * buttons, and the grouping of pages into documents shown newest first with page counts. It also
 * covers opening a document, keeping the list when the fragment view is rebuilt, and selecting and
 * deleting documents. Each test runs with RxJava trampolined, so database loads finish during
 * setupActivity and the list can be read at once, and tearDown puts the schedulers back. Pages
 * sharing a name and createTime appear as one document tile.
 */
package abc.scanner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import abc.scanner.camera.CameraActivity;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.util.DateUtil;
import app.scanner.view.MyTitleBar;
import com.ruelaparicio.smartscanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static abc.scanner.docs.DocsTestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before public void setUp() { trampolineRx(); }
    @After public void tearDown() { resetRx(); }

    @Test
    public void launchShowsTitleButtonsAndInsertedDocument() throws Exception {
        // Two pages of one document, inserted out of position order; the tile still shows a count
        // of 2 and their shared date.
        insertPage("Receipts", 1_600_000_000_000L, 2);
        insertPage("Receipts", 1_600_000_000_000L, 1);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.app_name), ((MyTitleBar) activity.findViewById(R.id.titlebar)).getTitle());
        for (int id : new int[]{R.id.main_camera, R.id.main_album, R.id.main_settings}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View tile = item(list(activity), 0);
        assertEquals("Receipts", text(tile, R.id.item_documents_name));
        // The date comes from the shared createTime, formatted with the app's DateUtil.
        assertEquals(DateUtil.formatDate(1_600_000_000_000L), text(tile, R.id.item_documents_date));
        assertEquals("2", text(tile, R.id.item_documents_count));

        click(activity.findViewById(R.id.main_camera));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("orgin_from_main", false));
        click(activity.findViewById(R.id.main_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsDocumentsNewestFirstAndOpensTheTappedOne() throws Exception {
        insertPage("Old", 1000L, 1);
        insertPage("New", 2000L, 3);
        insertPage("New", 2000L, 2);
        // Pages with createTime 2000 make one three-page document that sorts above the older one
        // at 1000.
        insertPage("New", 2000L, 1);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rv = list(activity);
        assertEquals("New", text(item(rv, 0), R.id.item_documents_name));
        assertEquals("3", text(item(rv, 0), R.id.item_documents_count));
        assertEquals("Old", text(item(rv, 1), R.id.item_documents_name));
        assertEquals("1", text(item(rv, 1), R.id.item_documents_count));

        tap(activity, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubDocActivity.class.getName(), started.getComponent().getClassName());
        // The tapped tile passes its document as the parcelable doc extra; a createTime of 2000
        // confirms the newest one was opened.
        assertEquals(2000L, ((Doc) started.getParcelableExtra("doc")).createTime);
    }

    @Test
    public void listShowsAgainWhenTheFragmentViewIsRecreated() throws Exception {
        insertPage("Kept", 1000L, 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment docs = activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Detaching and re-attaching destroys and recreates the fragment's view; the test expects
        // the list to show the document again afterwards.
        activity.getSupportFragmentManager().beginTransaction().detach(docs).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(docs).commitNow();
        assertEquals("Kept", text(item(list(activity), 0), R.id.item_documents_name));
    }

    @Test
    public void selectAndDeleteRemovesEveryPageOfTheChosenDocumentsOnly() throws Exception {
        insertPage("A", 1000L, 2);
        insertPage("A", 1000L, 1);
        insertPage("B", 2000L, 1);
        insertPage("C", 3000L, 1);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        clickAction(activity, 0);            // edit: select mode
        assertEquals(View.VISIBLE, activity.findViewById(R.id.docs_bottombar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.main_bridge).getVisibility());
        tap(activity, 0, 2, 1, 1);           // C and A; B toggled on and off
        // The count covers only the documents still selected, so B's toggle on and off leaves it
        // at 2.
        assertEquals("2", text(activity.findViewById(android.R.id.content), R.id.docs_bottombar_count));

        click(activity.findViewById(R.id.docs_bottombar_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming removes every page of A and C, leaving B as the only stored name.
        click(dialog.findViewById(R.id.dialog_normal_positive));

        assertEquals(Arrays.asList("B"), storedNames());
        assertEquals(View.GONE, activity.findViewById(R.id.docs_bottombar).getVisibility());
        // The adapter reports one more item than there are documents, so the single remaining
        // document gives a count of 2.
        assertEquals(1, list(activity).getAdapter().getItemCount() - 1);

        // Select mode is entered again to check what Back does in it.
        clickAction(activity, 0);
        activity.onBackPressed();            // Back leaves select mode, the activity stays
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_bridge).getVisibility());
    }
}
