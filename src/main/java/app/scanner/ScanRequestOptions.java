/*
 * Subclasses Glide's RequestOptions only to narrow return types, so a chain of option calls keeps
 * the ScanRequestOptions type that ScanRequestManager and ScanRequestBuilder store. Every override
 * calls the base method unchanged and casts its result. The cast holds because the base returns
 * either this object or, when auto-cloning is on, a clone, and cloning keeps the runtime class.
 * The class is final, so no further subtype can break those casts.
 */
package app.scanner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ScanRequestOptions extends RequestOptions implements Cloneable {
    @Override
    @NonNull
    public final ScanRequestOptions autoClone() {
       // The base call turns on auto-cloning and locks this object. The override discards the base
       // result and hands back this, so later setters called on it return changed copies and leave
       // this instance as it is.
       super.autoClone();
       return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions optionalCenterCrop() {
        // Like the other optional transforms below, this applies only to resource types that have
        // a matching transformation and is skipped otherwise instead of failing.
        return (ScanRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions optionalCenterInside() {
        return (ScanRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions optionalFitCenter() {
        return (ScanRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    public final ScanRequestOptions clone() {
        return (ScanRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions skipMemoryCache(boolean flag) {
        return (ScanRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions error(@Nullable Drawable drawable) {
        return (ScanRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions error(@DrawableRes int i) {
        return (ScanRequestOptions) super.error(i);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        // The base scales the target size by f; for example, 0.5 with a 400x400 target decodes at
        // 200x200. The annotation marks 0 to 1 as the allowed range.
        return (ScanRequestOptions) super.sizeMultiplier(f);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (ScanRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions priority(@NonNull com.bumptech.glide.Priority priority) {
        return (ScanRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions placeholder(@Nullable Drawable drawable) {
        return (ScanRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions placeholder( @DrawableRes int i) {
        return (ScanRequestOptions) super.placeholder(i);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ScanRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions override(int width, int height) {
        // Sets a fixed width and height in pixels for the load, replacing the size the target
        // would report.
        return (ScanRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions signature(@NonNull Key key) {
        return (ScanRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> ScanRequestOptions set(@NonNull Option<T> option, @NonNull T t) {
        return (ScanRequestOptions) super.set(option, t);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions decode(@NonNull Class<?> cls) {
        return (ScanRequestOptions) super.decode(cls);
    }

    @Override
    @NonNull
    public final ScanRequestOptions lock() {
        // Locks the options so they can be shared; further setters on a locked instance fail
        // unless auto-cloning hands them a copy.
        return (ScanRequestOptions) super.lock();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (ScanRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (ScanRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ScanRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (ScanRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions apply(@NonNull RequestOptions options) {
        // Merges only the options set on the argument into this one, so settings the argument
        // leaves unset keep their current values here.
        return (ScanRequestOptions) super.apply(options);
    }

}
