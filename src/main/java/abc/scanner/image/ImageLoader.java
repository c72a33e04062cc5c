package abc.scanner.image;

import app.scanner.GlideLoader;
import abc.scanner.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.j;
import com.bumptech.glide.load.l;

import java.io.File;

/**
 * Singleton, created on first getInstance() through the holder class.
 */
public class ImageLoader {
    private ImageLoader() {

    }

    public void load(Context context, ImageView view, ImageRequest request) {
        loadWithTransform(context, view, request, null);
    }

    public void loadWithTransform(Context context, ImageView view, ImageRequest request,
            com.bumptech.glide.load.o.c.e_2 transform) {
        loadWithOptions(context, view, request, transform, null);
    }

    public void loadWithOptions(final Context context, ImageView view, ImageRequest request,
            com.bumptech.glide.load.o.c.e_2 transform, com.bumptech.glide.q.d_2 load) {
        // Requests for a finishing or destroyed activity are dropped before any options are built.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed()) {
                    return;
                }
            }
        }
        // A null view also ends silently; request must be non-null, since its fields are read
        // next.
        if (view == null) return;

        com.bumptech.glide.q.e_2 requestOptions = new com.bumptech.glide.q.e_2();
        // For both placeholder and error, a resource id wins over a drawable; 0 means no resource.
        if (request.placeholderRes != 0) {
            requestOptions = requestOptions.a(request.placeholderRes);
        } else if (request.placeholder != null) {
            requestOptions = requestOptions.a(request.placeholder);
        }
        if (request.errorRes != 0) {
            requestOptions = requestOptions.b(request.errorRes);
        } else if (request.errorDrawable != null) {
            requestOptions = requestOptions.b(request.errorDrawable);
        }
        if (transform != null) {
            // doubleTransform passes the same transformation object twice in the array.
            if (request.doubleTransform) {
                requestOptions = requestOptions.a(new l[]{transform, transform});
            } else {
                requestOptions = requestOptions.a(transform);
            }
        }

        j requestManager;
        // Only kind 1 selects d_5(); any other value uses c().
        if (request.kind == 1) {
            requestManager = GlideLoader.with(context).d_5();
        } else {
            requestManager = GlideLoader.with(context).c();
        }
        if (load != null) {
            requestManager = requestManager.b(load);
        }
        j imageView;
        // Source order is url, then filePath, then bytes; the first one present is used and the
        // rest are ignored. With none, the load is logged and the view is left untouched.
        if (!TextUtils.isEmpty(request.url)) {
            imageView = requestManager.a(request.url);
        } else if (!TextUtils.isEmpty(request.filePath)) {
            imageView = requestManager.a(new File(request.filePath));
        } else if (request.bytes != null) {
            imageView = requestManager.a(request.bytes);
        } else {
            Logger.logError("ImageLoader", "load resoure null");
            return;
        }
        imageView.a(requestOptions).a(view);

    }

    private static class InstanceHolder {
        private static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }
}
