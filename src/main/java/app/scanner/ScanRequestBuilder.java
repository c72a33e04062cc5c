/*
 * Narrows Glide's request builder so that every chained call returns ScanRequestBuilder, which
 * lets callers keep chaining this type, and makes override store its size in ScanRequestOptions.
 * Each method delegates to the base builder, which changes this builder and hands it back. So
 * whether a method casts the result or returns this, the caller gets the same object.
 */
package app.scanner;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ScanRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private; instances are made by ScanRequestManager.as, which passes its own manager
     * and the requested resource class.
     */
    ScanRequestBuilder(@NonNull com.bumptech.glide.Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        return (ScanRequestBuilder) super.listener(listener);
    }

    @Override
    @CheckResult
    public ScanRequestBuilder<TranscodeType> clone() {
        // The copy made by clone keeps the runtime class, so the cast to ScanRequestBuilder holds.
        return (ScanRequestBuilder) super.clone();
    }

    @CheckResult
    @NonNull()
    public ScanRequestBuilder<TranscodeType> override(int width, int height) {
        // If the mutable options are already ScanRequestOptions, they are sized directly.
        // Otherwise the current options are copied into a new ScanRequestOptions with apply and
        // the size is set there. For example, override(300, 200) on plain options yields
        // ScanRequestOptions that keep the old settings and add the 300x200 size.
        if (getMutableOptions() instanceof ScanRequestOptions) {
            requestOptions =((ScanRequestOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions =new ScanRequestOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.RequestOptions options) {
        super.apply(options);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> load(@Nullable Object o) {
        super.load(o);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> load(@Nullable String str) {
        super.load(str);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> load(@Nullable File file) {
        super.load(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (ScanRequestBuilder) super.load(num);
    }

    @Override
    @CheckResult
    @NonNull
    public ScanRequestBuilder<TranscodeType> load(@Nullable byte[] bArr) {
        return (ScanRequestBuilder) super.load(bArr);
    }
}
