package app.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.k;
import com.bumptech.glide.n.h_2;
import com.bumptech.glide.n.m;

public class ScanRequestManager extends k {
    public ScanRequestManager(@NonNull com.bumptech.glide.e_2 glide, @NonNull h_2 lifecycle, @NonNull m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public ScanRequestBuilder<com.bumptech.glide.load.o.g.c_2> asGif() {
        return (ScanRequestBuilder) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> ScanRequestBuilder<ResourceType> a(@NonNull Class<ResourceType> cls) {
        return new ScanRequestBuilder<>(a, this, cls, b);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Bitmap> b() {
        return (ScanRequestBuilder) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> c() {
        return (ScanRequestBuilder) super.c();
    }

    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> loadString(@Nullable String path) {
        return (ScanRequestBuilder) super.a(path);
    }

    @CheckResult
    @NonNull
    public ScanRequestBuilder<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer num) {
        return (ScanRequestBuilder) super.a(num);
    }

    // Ensures every applied options object is a ScanRequestOptions instance
    @Override
    protected  void a(@NonNull com.bumptech.glide.q.e_2 options) {
        if (options instanceof ScanRequestOptions){
            super.a(options);
        }else {
            super.a(new ScanRequestOptions().a(options));
        }

    }

}
