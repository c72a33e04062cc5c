/*
 * Replaces Glide's request manager so that every builder it hands out is a ScanRequestBuilder and
 * its stored default options are ScanRequestOptions. The as method is the single factory; the base
 * asGif, asBitmap, asDrawable and load methods build through it, which is why their results can be
 * cast here.
 */
package app.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class ScanRequestManager extends RequestManager {
    public ScanRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public ScanRequestBuilder<com.bumptech.glide.load.resource.gif.GifDrawable> asGif() {
        return (ScanRequestBuilder) super.asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ScanRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // Creates the builder directly instead of calling super, so the builder subclass is
        // decided here for every typed request.
        return new ScanRequestBuilder<>(glide, this, cls, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Bitmap> asBitmap() {
        return (ScanRequestBuilder) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> asDrawable() {
        return (ScanRequestBuilder) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> load(@Nullable String path) {
        return (ScanRequestBuilder) super.load(path);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (ScanRequestBuilder) super.load(num);
    }

    // Ensures every applied options object is a ScanRequestOptions instance
    @Override
    protected  void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        // A ScanRequestOptions is stored as it is. Any other RequestOptions is copied into a fresh
        // ScanRequestOptions by apply, so the default options that builders start from are of the
        // subclass.
        if (options instanceof ScanRequestOptions){
            super.setRequestOptions(options);
        }else {
            super.setRequestOptions(new ScanRequestOptions().apply(options));
        }

    }

}
