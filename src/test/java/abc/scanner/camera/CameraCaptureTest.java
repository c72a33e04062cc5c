/*
 * Robolectric tests that drive the capture flow from the camera screen through crop, filter and
 * preview. The camera view reads a synthetic scene image instead of a real sensor. setUp draws
 * that scene, writes it to a PNG and points CameraView.scene at it. It also runs Rx work on the
 * calling thread, so each step finishes before the next assertion. Screens are chained with
 * follow, which builds whatever activity the previous screen started for result. Results are
 * checked through the stored Doc rows in the app's DocDao and the image files they point to.
 */
package abc.scanner.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import abc.scanner.crop.CropActivity;
import abc.scanner.db.DocDao;
import abc.scanner.docs.SubDocActivity;
import abc.scanner.entity.Doc;
import abc.scanner.filter.FilterActivity;
import abc.scanner.preview.PreviewActivity;
import abc.scanner.ui.MainActivity;
import abc.scanner.ui.PermissionRequestingActivity;
import app.scanner.MyApplication;

import app.scanner.ocr.OcrTestSupport;
import com.google.android.cameraview.CameraView;
import com.ruelaparicio.smartscanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static abc.scanner.docs.DocsTestSupport.click;
import static abc.scanner.docs.DocsTestSupport.clickAction;
import static abc.scanner.docs.DocsTestSupport.trampolineRx;
import static app.scanner.ocr.OcrTestSupport.idle;
import static app.scanner.ocr.OcrTestSupport.openCamera;
import static app.scanner.ocr.OcrTestSupport.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera jobs: the camera stand-in "sees" a drawn page (a light 360x504 sheet, turned 6 degrees, on a dark table). */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureTest {
    /**
     * The app's own DAO, so the assertions see exactly the rows the screens wrote.
     */
    private DocDao dao;
    private String scenePath;

    @Before
    public void setUp() throws Exception {
        trampolineRx();
        // New-thread work also runs inline here. cropAnimationEndsOnItsLastFrame replaces this
        // handler for the rest of its run.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        // Reports external storage as mounted to any code that checks its state before writing
        // photos.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = MyApplication.getInstance().getDatabase().getDocDao();

        // Scene geometry: a 600x800 frame holding a 360x504 sheet spanning 120..480 by 148..652,
        // centred at 300,400. Rotating the canvas 6 degrees about that same centre tilts the sheet
        // without shifting it.
        Bitmap scene = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scene);
        // The dark table (40) against the light paper (235) is the contrast the later
        // red-above-180 checks rely on to tell paper from background.
        canvas.drawColor(Color.rgb(40, 40, 40));
        Paint paper = new Paint();
        paper.setColor(Color.rgb(235, 235, 225));
        canvas.rotate(6, 300, 400);
        canvas.drawRect(120, 148, 480, 652, paper);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "scene.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            scene.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        scenePath = file.getPath();
        // Static field read by the camera view. It is set here, before any camera screen is built
        // in the tests.
        CameraView.scene = scenePath;
    }

    @After
    public void tearDown() {
        OcrTestSupport.tearDown();
    }

    private static void grantCamera() {
        // Granted up front so the camera screens skip their permission request.
        // deniedPermissionShowsToastAndClosesCamera leaves this out so it reaches the denial path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Takes the intent that from last started for result and checks it targets type. It then
     * builds and sets up that activity with the same intent and drains the main looper so its
     * start-up work is done. It throws if from started nothing for result.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, or null
     * when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void singleShotIsCroppedFilteredAndStoredAsOnePage() {
        grantCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The main screen starts the camera with a plain startActivity, so getNextStartedActivity
        // is used here. Later screens are started for result, so follow is used for them.
        main.findViewById(R.id.main_camera).performClick();
        Intent toCamera = shadowOf(main).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        idle();
        shoot(camera);

        CropActivity crop = follow(camera, CropActivity.class);
        // Next in the crop screen's title bar moves on to the filter screen.
        click(findText(crop.findViewById(R.id.titlebar), crop.getString(R.string.next)));
        FilterActivity filter = follow(crop, FilterActivity.class);
        // The filter screen's first title bar action saves the page. The filter screen then
        // finishes and opens the document screen.
        clickAction(filter, 0);

        assertTrue(filter.isFinishing());
        assertEquals(SubDocActivity.class.getName(),
                shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        List<Doc> stored = dao.loadAll();
        assertEquals(1, stored.size());
        Bitmap page = BitmapFactory.decodeFile(stored.get(0).cropPath);
        // the sheet, cut out and set upright: 360 x 504 (ratio 1.4), light all over
        assertEquals(1.4, page.getHeight() / (double) page.getWidth(), 0.05);
        assertEquals(360, page.getWidth(), 15);
        // Samples two corners, 10 px in, and the centre. A red channel above 180 means paper (235)
        // rather than table (40), so any background left in the crop fails.
        for (int[] p : new int[][]{{10, 10}, {page.getWidth() - 10, page.getHeight() - 10}, {page.getWidth() / 2, page.getHeight() / 2}}) {
            assertTrue("light at " + p[0] + "," + p[1], Color.red(page.getPixel(p[0], p[1])) > 180);
        }
    }

    @Test
    public void batchOfThreeShotsIsSavedAsOneDocument() {
        grantCamera();
        CameraActivity camera = openCamera(R.id.batch_view, scenePath);
        for (int i = 0; i < 3; i++) shoot(camera);
        // The counter shows all three shots, while nothing reaches the database until the batch is
        // confirmed.
        assertEquals("3", ((TextView) camera.findViewById(R.id.pic_number_view)).getText().toString());
        assertEquals(0, dao.count());

        // The taken-picture thumbnail opens the preview, and the preview's first title bar action
        // saves the whole batch.
        camera.findViewById(R.id.taken_pic).performClick();
        clickAction(follow(camera, PreviewActivity.class), 0);

        List<Doc> stored = dao.loadAll();
        assertEquals(3, stored.size());
        // Every page of the batch shares the same createTime and folderName, which is how rows
        // form one document (DocDaoTest queries a document's pages by createTime).
        for (Doc doc : stored) {
            assertEquals(stored.get(0).createTime, doc.createTime);
            assertEquals(stored.get(0).folderName, doc.folderName);
        }
    }

    @Test
    public void backOnCropScreenWithDiscardStoresNothingAndDeletesThePhoto() {
        grantCamera();
        CameraActivity camera = openCamera(R.id.single_view, scenePath);
        shoot(camera);
        CropActivity crop = follow(camera, CropActivity.class);
        Doc doc = crop.getIntent().getParcelableExtra("doc");
        // The raw photo exists before the choice, so the later check proves that discarding
        // deleted it.
        assertTrue(new File(doc.originPath).exists());

        // the back key asks first; the screen stays until the choice is made
        crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        crop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        idle();
        assertFalse(crop.isFinishing());
        // The dialog's negative button is the discard choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_negative).performClick();
        idle();

        assertTrue(crop.isFinishing());
        assertFalse(new File(doc.originPath).exists());
        assertEquals(0, dao.count());
    }

    @Test
    public void deniedPermissionShowsToastAndClosesCamera() {
        // No grantCamera here, so the camera screen asks for permissions through a separate
        // activity, started with the action checked below.
        CameraActivity camera = openCamera(R.id.single_view, scenePath);
        Intent request = shadowOf(camera).getNextStartedActivity();
        assertEquals("com.example.smartscanner.action.PAGE_REQUEST_PERMISSIONS", request.getAction());
        PermissionRequestingActivity asker = Robolectric.buildActivity(PermissionRequestingActivity.class, request).setup().get();
        // Both requested permissions are reported as denied, with request code 1.
        asker.onRequestPermissionsResult(1, request.getStringArrayExtra("permissions"),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        assertEquals(camera.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void cropAnimationEndsOnItsLastFrame() throws Exception {
        grantCamera();
        CameraActivity camera = openCamera(R.id.single_view, scenePath);
        shoot(camera);
        CropActivity crop = follow(camera, CropActivity.class);
        // the frames are cut on their own thread and all wait in the main looper before it handles the first
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // Only from here on does new-thread work run on the worker, so the crop started by the
        // click below is cut off the main thread.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.from(worker));
        // Main-thread work goes back to the real main looper, so results queue there instead of
        // running inline.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        findText(crop.findViewById(R.id.titlebar), crop.getString(R.string.next)).performClick();
        // shutdown lets the queued cut finish. awaitTermination waits up to 30 seconds and the
        // assertion fails if the worker is still busy.
        worker.shutdown();
        assertTrue(worker.awaitTermination(30, TimeUnit.SECONDS));
        // Drains the queued main-looper tasks in the order they were posted.
        idle();

        Doc doc = shadowOf(crop).getNextStartedActivityForResult().intent.getParcelableExtra("doc");
        // The crop handed on to the filter screen still matches the 360-wide sheet.
        assertEquals(360, BitmapFactory.decodeFile(doc.cropPath).getWidth(), 15);
    }
}
