/*
 * Process-wide singleton that turns an ImageRequest into a Glide load into an ImageView. The three
 * load methods chain down to loadWithOptions. It first drops the call when the context is a
 * finishing or destroyed activity or the view is null. It then builds options for the placeholder,
 * error image and transformation, picks a GIF or drawable request, and loads from the first source
 * the request provides. When the request has no source, nothing is loaded and an error is only
 * logged.
 */
package abc.scanner.image;

import app.scanner.GlideLoader;
import abc.scanner.util.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;

import java.io.File;

public class ImageLoader {
    private ImageLoader() {

    }

    public void load(Context context, ImageView view, ImageRequest request) {
        loadWithTransform(context, view, request, null);
    }

    public void loadWithTransform(Context context, ImageView view, ImageRequest request,
            com.bumptech.glide.load.resource.bitmap.BitmapTransformation transform) {
        loadWithOptions(context, view, request, transform, null);
    }

    public void loadWithOptions(final Context context, ImageView view, ImageRequest request,
            com.bumptech.glide.load.resource.bitmap.BitmapTransformation transform, com.bumptech.glide.request.RequestListener listener) {
        // Returns before any Glide call for an activity that is finishing, or on API 17+ already
        // destroyed; other contexts skip this check.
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
        if (view == null) return;

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
        // A nonzero resource id wins over the Drawable, and with neither set no placeholder is
        // applied; error images follow the same rule.
        if (request.placeholderRes != 0) {
            requestOptions = requestOptions.placeholder(request.placeholderRes);
        } else if (request.placeholder != null) {
            requestOptions = requestOptions.placeholder(request.placeholder);
        }
        if (request.errorRes != 0) {
            requestOptions = requestOptions.error(request.errorRes);
        } else if (request.errorDrawable != null) {
            requestOptions = requestOptions.error(request.errorDrawable);
        }
        if (transform != null) {
            // With doubleTransform, the same transformation is listed twice and so runs twice in
            // sequence on the image.
            if (request.doubleTransform) {
                requestOptions = requestOptions.transforms(new Transformation[]{transform, transform});
            } else {
                requestOptions = requestOptions.transform(transform);
            }
        }

        RequestBuilder requestBuilder;
        // Only kind 1 selects asGif(); any other value uses asDrawable().
        if (request.kind == 1) {
            requestBuilder = GlideLoader.with(context).asGif();
        } else {
            requestBuilder = GlideLoader.with(context).asDrawable();
        }
        if (listener != null) {
            requestBuilder = requestBuilder.listener(listener);
        }
        RequestBuilder loadBuilder;
        // Only one source is used, in the order url, filePath, bytes; a null or empty string
        // counts as unset.
        if (!TextUtils.isEmpty(request.url)) {
            loadBuilder = requestBuilder.load(request.url);
        } else if (!TextUtils.isEmpty(request.filePath)) {
            loadBuilder = requestBuilder.load(new File(request.filePath));
        } else if (request.bytes != null) {
            loadBuilder = requestBuilder.load(request.bytes);
        } else {
            Logger.logError("ImageLoader", "load resoure null");
            return;
        }
        loadBuilder.apply(requestOptions).into(view);

    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which gives one lazily
     * created instance without explicit locking.
     */
    private static class InstanceHolder {
        private static ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }
}
