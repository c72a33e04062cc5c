/*
 * Tests the album picker, AlbumSelectActivity, on a temporary tree of real image files that a
 * ContentProvider registered under the media store authority reports. setUp writes the images with
 * chosen modification times and fills FakeMediaStore.rows. launch builds the activity, and idle
 * runs the main looper and lays the grid out at a fixed size so its view holders exist. The
 * helpers tap, badges, cell and confirm then work on that grid, and the tests check folder
 * listing, selection numbering, the Doc rows stored on confirm, and the toast and finish paths.
 */
package app.scanner.album;

import static abc.scanner.docs.DocsTestSupport.resetRx;
import static abc.scanner.docs.DocsTestSupport.trampolineRx;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.ui.AlbumSelectActivity;
import app.scanner.MyApplication;
import app.scanner.view.LoadingDialog;

import com.ruelaparicio.smartscanner.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumImportTest {

    /** The media store as AlbumManager asks it: images of the given mime types, newest taken first. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp clears and
         * refills the list for each test. Each array must follow the cursor's column order below.
         */
        static final List<Object[]> rows = new ArrayList<>(); // {path, mime, datetaken}

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Object[]> found = new ArrayList<>();
            for (Object[] row : rows) {
                // args holds the requested mime types: with null args every row is returned,
                // otherwise only rows whose mime, row[1], is among them.
                if (args == null || Arrays.asList(args).contains(row[1])) found.add(row);
            }
            // Only the exact order string "datetaken DESC" sorts, on row[2] with b compared before
            // a, so newest first; any other order keeps insertion order.
            if ("datetaken DESC".equals(sortOrder)) {
                Collections.sort(found, (a, b) -> Long.compare((Long) b[2], (Long) a[2]));
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN});
            // addRow places values by position, so path, mime and datetaken land in DATA,
            // MIME_TYPE and DATE_TAKEN.
            for (Object[] row : found) cursor.addRow(row);
            return cursor;
        }

        /**
         * onCreate returns true to report the provider as loaded; the write methods do nothing, as
         * the tests only query.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Each test gets its own root folder, so files and modification times never carry over.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private File camera1, camera2, camera3, screenshot;
    private AlbumSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        // Undone by resetRx in tearDown.
        trampolineRx();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // "Screenshots"" holds the newest photo, yet "Camera" is listed first.
        long now = System.currentTimeMillis();
        // Times are milliseconds before now: c1 1000 s, c2 2000 s, c3 3000 s ago, which gives the
        // grid order c1, c2, c3 asserted later. camera3 gets no media store row, yet
        // listsFoldersCameraFirstAndShowsTheFirstInTheGrid expects it in the grid, so the grid is
        // expected to list the files of the folder itself.
        camera3 = image("DCIM/Camera/c3.jpg", Color.BLUE, now - 3000_000);
        camera1 = image("DCIM/Camera/c1.jpg", Color.RED, now - 1000_000);
        camera2 = image("DCIM/Camera/c2.png", Color.GREEN, now - 2000_000);
        screenshot = image("Pictures/Screenshots/s1.png", Color.YELLOW, now);
        // A non-image file in the Screenshots folder, which the grid is expected to leave out.
        new File(screenshot.getParentFile(), "notes.txt").createNewFile();
        FakeMediaStore.rows.clear();
        // The datetaken values match the file times; the screenshot, taken now, is the newest row.
        FakeMediaStore.rows.add(new Object[]{camera1.getPath(), "image/jpeg", now - 1000_000L});
        FakeMediaStore.rows.add(new Object[]{camera2.getPath(), "image/png", now - 2000_000L});
        FakeMediaStore.rows.add(new Object[]{screenshot.getPath(), "image/png", now});
        // Registered under MediaStore.AUTHORITY after the rows are filled, so the app's media
        // store queries reach FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        resetRx();
    }

    /**
     * Writes a 60 by 80 image in one flat colour, as PNG or JPEG by the path's extension, creating
     * the parent folders first.
     */
    private File image(String path, int color, long modified) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the write, since writing updates the file's modification time.
        file.setLastModified(modified);
        return file;
    }

    private void launch(boolean fromMain) {
        Intent intent = new Intent(app, AlbumSelectActivity.class).putExtra("orgin_from_main", fromMain);
        ActivityController<AlbumSelectActivity> controller = Robolectric.buildActivity(AlbumSelectActivity.class, intent);
        activity = controller.setup().get();
        idle();
    }

    /**
     * After the looper runs, the grid is measured and laid out at exactly 720 by 1280 pixels,
     * because a RecyclerView binds view holders only during layout; without this, cell would
     * return null.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.album_gallery);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
    }

    private AlbumAdapter.ViewHolder cell(int position) {
        RecyclerView grid = activity.findViewById(R.id.album_gallery);
        // Null for a position with no laid-out holder.
        return (AlbumAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads every cell's selection badge in adapter order, separated by spaces, e.g. "2 3 1".
     */
    private String badges() {
        RecyclerView grid = activity.findViewById(R.id.album_gallery);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            text.append(cell(i).selectText.getText()).append(' ');
        }
        return text.toString().trim();
    }

    private void tap(int position) {
        // The click goes to the cell's image view, not to the whole item.
        cell(position).imageView.performClick();
        idle();
    }

    /**
     * Clicks the first child of the menu view, which the tests use as the confirm action.
     */
    private void confirm() {
        ((ViewGroup) activity.findViewById(R.id.menu)).getChildAt(0).performClick();
        idle();
    }

    private AlbumFragment fragment() {
        return (AlbumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.album_content);
    }

    @Test
    public void listsFoldersCameraFirstAndShowsTheFirstInTheGrid() {
        launch(true);

        List<AlbumFolder> folders = fragment().folders;
        // Two folders, since the only images lie under Camera and Screenshots.
        assertEquals(2, folders.size());
        assertEquals("Camera", folders.get(0).name);
        assertEquals("Screenshots", folders.get(1).name);
        assertEquals("Camera", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // all image files of the folder, newest first, shown three to a row
        RecyclerView grid = activity.findViewById(R.id.album_gallery);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(camera1.getPath(), cell(0).photo.path);
        assertEquals(camera2.getPath(), cell(1).photo.path);
        assertEquals(camera3.getPath(), cell(2).photo.path);
        // Cells 0 and 2 share a top edge, so at a width of 720 pixels one row holds at least three
        // cells.
        assertEquals(cell(0).itemView.getTop(), cell(2).itemView.getTop());

        // Choosing folder index 1 switches both the title and the grid to Screenshots.
        activity.onItemClick(1);
        idle();
        assertEquals("Screenshots", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount()); // notes.txt is no photo
        assertEquals(screenshot.getPath(), cell(0).photo.path);
    }

    @Test
    public void selectingNumbersPhotosInTapOrderAndUnselectingClosesUp() {
        launch(true);

        // Tapping positions 2, 0, 1 numbers them 1, 2, 3 in tap order, which read by position is
        // "2 3 1".
        tap(2);
        tap(0);
        tap(1);
        assertEquals("2 3 1", badges());

        // Unselecting position 2, which held 1, moves the later numbers down: position 0 goes from
        // 2 to 1, position 1 from 3 to 2, and position 2 shows 0.
        tap(2);
        assertEquals("1 2 0", badges());
        assertTrue(!cell(2).photo.selected);
    }

    @Test
    public void confirmStoresOneDocumentWithPagesInSelectionOrder() {
        launch(true);
        // The selection order is c3, c1, c2, the images at grid positions 2, 0 and 1.
        tap(2);
        tap(0);
        tap(1);

        confirm();

        List<Doc> pages = MyApplication.getInstance().getDatabase().getDocDao().loadAll();
        assertEquals(3, pages.size());
        // Sorted by position, largest first, the pages must come back in that selection order.
        Collections.sort(pages, (a, b) -> Long.compare(b.position, a.position));
        assertEquals(camera3.getPath(), pages.get(0).originPath);
        assertEquals(camera1.getPath(), pages.get(1).originPath);
        assertEquals(camera2.getPath(), pages.get(2).originPath);
        // All pages belong to one document, so they share createTime and folderName, and each has
        // a non-empty crop file whose name starts with crop_.
        for (Doc page : pages) {
            assertEquals(pages.get(0).createTime, page.createTime);
            assertEquals(pages.get(0).folderName, page.folderName);
            assertTrue(new File(page.cropPath).getName().startsWith("crop_"));
            assertTrue(new File(page.cropPath).length() > 0);
        }
        // Started from the main screen, confirm opens SubDocActivity with from_gallery set and
        // finishes the picker.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubDocActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_gallery", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmFromADocumentAddsAutoEnhancedPagesToIt() {
        Doc doc = new Doc();
        doc.createTime = 1234L;
        doc.folderName = "Receipts";
        // A Doc extra replaces orgin_from_main; the new page must take that document's createTime
        // and folderName.
        Intent intent = new Intent(app, AlbumSelectActivity.class).putExtra("doc", doc);
        activity = Robolectric.buildActivity(AlbumSelectActivity.class, intent).setup().get();
        idle();
        // album_select_crop is clicked before any selection; only position 1, c2, is then
        // selected.
        activity.findViewById(R.id.album_select_crop).performClick();
        tap(1);

        confirm();

        List<Doc> pages = MyApplication.getInstance().getDatabase().getDocDao().loadAll();
        assertEquals(1, pages.size());
        assertEquals(1234L, pages.get(0).createTime);
        assertEquals("Receipts", pages.get(0).folderName);
        assertTrue(new File(pages.get(0).cropPath).length() > 0);
        // Adding to an existing document starts no further screen; the picker only finishes.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmWithNothingSelectedShowsToastAndStays() {
        launch(true);

        confirm();

        // With nothing selected, confirm stores no Doc and keeps the picker open.
        assertEquals(app.getString(R.string.no_img_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, MyApplication.getInstance().getDatabase().getDocDao().loadAll().size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsToastAndCloses() {
        // Denied before the activity is built; the result is then delivered by hand with request
        // code 1 and both permissions denied.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AlbumSelectActivity.class,
                new Intent(app, AlbumSelectActivity.class).putExtra("orgin_from_main", true)).setup().get();

        activity.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelingALoadingWithoutAnimationCallsItsListener() {
        launch(true);
        boolean[] cancelled = {false};
        LoadingDialog loading = new LoadingDialog(activity, true);
        // The test expects dismissLoading on this dialog to call the cancel listener passed to
        // showLoading.
        loading.showLoading(-1, dialog -> cancelled[0] = true);

        loading.dismissLoading();
        idle();

        assertTrue(cancelled[0]);
    }
}
