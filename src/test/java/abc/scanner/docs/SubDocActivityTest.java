/*
 * Robolectric tests of the document screen opened for one document: listing its pages, selecting
 * and deleting, renaming, drag reordering, and acting on preview results. setUp stores three pages
 * under createTime 5000 at positions 30, 10 and 20, plus one page of another document at 6000.
 * This lets each test check that only the opened document changes. Rx runs on the calling thread
 * and is reset after each test.
 */
package abc.scanner.docs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.EditText;

import abc.scanner.entity.Doc;
import abc.scanner.preview.PreviewActivity;
import app.scanner.view.MyTitleBar;
import com.ruelaparicio.smartscanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static abc.scanner.docs.DocsTestSupport.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubDocActivityTest {
    /**
     * Named by display order, highest position first: first is 30, second is 20 and third is 10.
     * setUp inserts them in a different order.
     */
    private Doc first, second, third;

    @Before
    public void setUp() throws Exception {
        trampolineRx();
        first = insertPage("Pages", 5000L, 30);
        third = insertPage("Pages", 5000L, 10);
        second = insertPage("Pages", 5000L, 20);
        insertPage("Other", 6000L, 40);
    }

    @After public void tearDown() { resetRx(); }

    private SubDocActivity launch() {
        // The screen is opened with the first page as its doc extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDocActivity.class).putExtra("doc", first);
        return Robolectric.buildActivity(SubDocActivity.class, intent).setup().get();
    }

    private static MyTitleBar titleBar(Activity activity) {
        return activity.findViewById(R.id.titlebar);
    }

    @Test
    public void showsThePagesInOrderNumbered() {
        SubDocActivity activity = launch();
        RecyclerView rv = list(activity);
        assertEquals(3 + 1, rv.getAdapter().getItemCount());   // the pages and the spacer under them
        List<Long> ids = new ArrayList<>();
        for (Doc page : ((DocsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.doc_children_content)).getDocList()) {
            ids.add(page.getDocId());
        }
        assertEquals(Arrays.asList(first.getDocId(), second.getDocId(), third.getDocId()), ids);   // POSITION descending
        // Counters are two-digit and one-based, so position 0 shows 01 and position 2 shows 03.
        assertEquals("01", text(item(rv, 0), R.id.item_documents_count));
        assertEquals("03", text(item(rv, 2), R.id.item_documents_count));
        assertEquals("Pages", titleBar(activity).getTitle());

        // Outside selection mode, tapping a page opens the preview.
        tap(activity, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void selectAndDeleteRemovesOnlyTheChosenPages() {
        SubDocActivity activity = launch();
        clickAction(activity, 2);              // pdf, share, edit
        // After the edit action the list is in selection mode, so this tap selects the middle page
        // instead of opening it.
        tap(activity, 1);
        click(activity.findViewById(R.id.docs_bottombar_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_positive));

        // Rows in position order: Other at 40, then the Pages rows at 30 and 10. second, at 20, is
        // gone.
        assertEquals(Arrays.asList("Other", "Pages", "Pages"), storedNames());
        assertNull(app.scanner.MyApplication.getInstance().getDatabase().getDocDao().load(second.getDocId()));
        assertEquals(2 + 1, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void renameStoresTheNameOnEveryPageAndRefusesAnEmptyOne() {
        SubDocActivity activity = launch();
        titleBar(activity).getTitleView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.dialog_normal_edit);

        // An empty name is refused with a toast and the dialog stays open. The valid name that
        // follows is written to every page of this document and to no other row.
        edit.setText("");
        click(dialog.findViewById(R.id.dialog_normal_positive));
        assertEquals(activity.getString(R.string.doc_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        edit.setText("Contract");
        click(dialog.findViewById(R.id.dialog_normal_positive));
        assertEquals("Contract", titleBar(activity).getTitle());
        assertEquals(Arrays.asList("Other", "Contract", "Contract", "Contract"), storedNames());
    }

    @Test
    public void dragWritesTheNewPageOrder() {
        SubDocActivity activity = launch();
        RecyclerView rv = list(activity);
        // The touch helper is the list's second decoration, and the cast fails if that order
        // changes.
        ItemTouchHelper helper = (ItemTouchHelper) rv.getItemDecorationAt(1);
        // The callback is private to ItemTouchHelper, so it is read by reflection to drive a drag
        // without touch events.
        ItemTouchHelper.Callback callback = ReflectionHelpers.getField(helper, "mCallback");
        assertTrue(callback.isLongPressDragEnabled());

        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(0);
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);   // long-press
        // Moving the top page onto position 2 must be accepted.
        assertTrue(callback.onMove(rv, dragged, rv.findViewHolderForAdapterPosition(2)));
        // clearView ends the drag, and the test expects the new order to be written to the
        // database at this point.
        callback.clearView(rv, dragged);
        shadowOf(getMainLooper()).idle();

        List<Long> ids = new ArrayList<>();   // moved over two places, not swapped
        for (Doc page : app.scanner.MyApplication.getInstance().getDatabase().getDocDao().queryBuilder()
                .where(abc.scanner.db.DocDao.Properties.CreateTime.eq(5000L))
                .orderDesc(abc.scanner.db.DocDao.Properties.Position).list()) {
            ids.add(page.getDocId());
        }
        // Dragging first (30) to the bottom shifts second and third up one place each, so the
        // order 30, 20, 10 becomes second, third, first.
        assertEquals(Arrays.asList(second.getDocId(), third.getDocId(), first.getDocId()), ids);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.docs_bottombar).getVisibility());
    }

    @Test
    public void previewResultRenamesOrClosesTheDocumentScreen() {
        SubDocActivity activity = launch();
        tap(activity, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // Each result arrives as if the preview had returned OK. A new_name result renames the
        // title and keeps the screen open, and a pre_delete_doc result finishes it.
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("new_name", "Renamed"));
        assertEquals("Renamed", titleBar(activity).getTitle());
        assertFalse(activity.isFinishing());

        tap(activity, 0);
        preview = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("pre_delete_doc", true));
        assertTrue(activity.isFinishing());
    }
}
