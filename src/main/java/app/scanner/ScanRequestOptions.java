package app.scanner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.engine.i_2;
import com.bumptech.glide.load.f_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.o.c.j;
import com.bumptech.glide.q.e_2;

public final class ScanRequestOptions extends e_2 implements Cloneable {
    @Override
    @NonNull
    public final ScanRequestOptions D() {
       super.D();
       return this;
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions E() {
        return (ScanRequestOptions) super.E();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions F() {
        return (ScanRequestOptions) super.F();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions G() {
        return (ScanRequestOptions) super.G();
    }

    @Override
    @CheckResult
    public final ScanRequestOptions clone() {
        return (ScanRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions b(boolean flag) {
        return (ScanRequestOptions) super.b(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions b(@Nullable Drawable drawable) {
        return (ScanRequestOptions) super.b(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions b(@DrawableRes int i) {
        return (ScanRequestOptions) super.b(i);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (ScanRequestOptions) super.a(f);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull i_2 diskCacheStrategy) {
        return (ScanRequestOptions) super.a(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull com.bumptech.glide.i_2 priority) {
        return (ScanRequestOptions) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@Nullable Drawable drawable) {
        return (ScanRequestOptions) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a( @DrawableRes int i) {
        return (ScanRequestOptions) super.a(i);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(boolean flag) {
        return (ScanRequestOptions) super.a(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(int width, int height) {
        return (ScanRequestOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull f_2 key) {
        return (ScanRequestOptions) super.a(key);
    }

    @Override
    @CheckResult
    @NonNull
    public final <T> ScanRequestOptions a(@NonNull h_2<T> option, @NonNull T t) {
        return (ScanRequestOptions) super.a(option, t);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull Class<?> cls) {
        return (ScanRequestOptions) super.a(cls);
    }

    @Override
    @NonNull
    public final ScanRequestOptions a() {
        return (ScanRequestOptions) super.a();
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull j strategy) {
        return (ScanRequestOptions) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull l<Bitmap> transformation) {
        return (ScanRequestOptions) super.a(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull l<Bitmap>... transformations) {
        return (ScanRequestOptions) super.a(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public final ScanRequestOptions a(@NonNull e_2 options) {
        return (ScanRequestOptions) super.a(options);
    }

}
