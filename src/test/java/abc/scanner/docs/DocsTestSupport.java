package abc.scanner.docs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import abc.scanner.entity.Doc;
import app.scanner.MyApplication;
import com.ruelaparicio.smartscanner.R;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the document screens' tests: Rx on the calling thread, pages inserted through the app's DAO. */
public final class DocsTestSupport {
    private DocsTestSupport() {}

    public static void trampolineRx() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setInitMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    public static void resetRx() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Inserts one page row with a real image file behind it. */
    public static Doc insertPage(String name, long createTime, long position) throws Exception {
        File file = new File(MyApplication.getInstance().getFilesDir(), "page_" + createTime + "_" + position + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Doc doc = new Doc(null, name, createTime, position, file.getPath(), null, 1);
        MyApplication.getInstance().getDatabase().getDocDao().insert(doc);
        return doc;
    }

    /** Names of the stored rows, in page order (POSITION descending). */
    public static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (Doc doc : MyApplication.getInstance().getDatabase().getDocDao().queryBuilder()
                .orderDesc(abc.scanner.db.DocDao.Properties.Position).list()) {
            names.add(doc.folderName);
        }
        return names;
    }

    public static RecyclerView list(Activity activity) {
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.documents_data);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    public static View item(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the title bar action at index (the icons the screen adds to the bar's menu). */
    public static void clickAction(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.menu)).getChildAt(index).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks and idles the main looper (ButterKnife's debounce re-enables clicks on the next loop). */
    public static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the thumbnails at the given positions. */
    public static void tap(Activity activity, int... positions) {
        RecyclerView rv = list(activity);
        for (int p : positions) {
            item(rv, p).findViewById(R.id.item_documents_image).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }
}
