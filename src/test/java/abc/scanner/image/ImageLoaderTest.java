/*
 * Robolectric tests of the app's ImageLoader over Glide: loading a file path, loading raw bytes
 * through a circle crop, and dropping a request whose activity is finishing. setUp shows a 120x90
 * ImageView in a visible activity and encodes a 40x30 solid-colour PNG once. Each test then waits
 * for a bitmap to reach the view and checks its pixels.
 */
package abc.scanner.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.scanner.ScanRequestManager;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Its three channels all differ, so a centre-pixel match shows the source colour came through
     * unchanged.
     */
    private static final int RED = Color.rgb(200, 30, 60);
    private Activity activity;
    private ImageView view;
    private byte[] png;

    @Before
    public void setUp() {
        // visible() attaches the window so the view gets a real size, which Glide waits for before
        // it starts a load.
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        view = new ImageView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(120, 90));
        // Runs the pending layout so the 120x90 size is applied before any load begins.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time so
     * Glide's posted results reach the view. If no BitmapDrawable arrives in time, the last line
     * fails.
     */
    private Bitmap awaitBitmap() throws InterruptedException {
        for (int i = 0; i < 250 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** ImageLoader → GlideLoader → ScanRequestManager → ScanRequestBuilder puts the file's pixels into the view. */
    @Test
    public void loadsFileIntoImageView() throws Exception {
        File file = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        // Glide.with yields the app's request manager type, showing the generated factory is in
        // use.
        assertTrue(Glide.with(activity) instanceof ScanRequestManager);
        ImageLoader.getInstance().load(activity, view, new ImageRequest.Builder().setPath(file.getPath()).build());
        Bitmap shown = awaitBitmap();
        assertEquals(RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /** The camera's thumbnail: bytes through the circle crop, corners left transparent. */
    @Test
    public void bytesWithCircleCrop() throws Exception {
        ImageLoader.getInstance().loadWithTransform(activity, view,
                new ImageRequest.Builder().setData(png).build(), new CircleCropTransformation());
        Bitmap shown = awaitBitmap();
        // The circle crop produces a square bitmap. The corner pixel lies outside the circle so
        // its alpha is 0, while the centre keeps the source colour.
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    /** A request for a finishing activity is dropped before Glide sees it. */
    @Test
    public void finishingActivityIsSkipped() throws Exception {
        activity.finish();
        ImageLoader.getInstance().load(activity, view, new ImageRequest.Builder().setData(png).build());
        // Waits and drains the looper as awaitBitmap would, so a load that had actually started
        // would have had time to reach the view.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
    }
}
