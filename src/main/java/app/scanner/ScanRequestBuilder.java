package app.scanner;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.q.d_2;

import java.io.File;

public class ScanRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {
    ScanRequestBuilder(@NonNull com.bumptech.glide.e_2 glide, @NonNull k requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> b(@Nullable d_2<TranscodeType> listener) {
        return (ScanRequestBuilder) super.b(listener);
    }

    @Override
    @CheckResult
    public ScanRequestBuilder<TranscodeType> clone() {
        return (ScanRequestBuilder) super.clone();
    }

    @CheckResult
    @NonNull()
    public ScanRequestBuilder<TranscodeType> setSize(int width, int height) {
        if (a() instanceof ScanRequestOptions) {
            f =((ScanRequestOptions) a()).a(width, height);
        } else {
            f =new ScanRequestOptions().a(f).a(width, height);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.q.e_2 options) {
        super.a(options);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@Nullable d_2<TranscodeType> listener) {
        super.a(listener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@Nullable Object o) {
        super.a(o);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@Nullable String str) {
        super.a(str);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@Nullable File file) {
        super.a(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@DrawableRes @Nullable @RawRes Integer num) {
        return (ScanRequestBuilder) super.a(num);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> a(@Nullable byte[] bArr) {
        return (ScanRequestBuilder) super.a(bArr);
    }
}
