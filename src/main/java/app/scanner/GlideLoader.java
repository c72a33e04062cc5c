package app.scanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Glide's generated entry point (GlideApp) under the app's own name: hands out ScanRequestManager,
 * which Glide builds through GeneratedRequestManagerFactory.
 */
public final class GlideLoader {
    private GlideLoader() {
    }

    @NonNull
    public static ScanRequestManager with(@NonNull Context context) {
        return (ScanRequestManager) Glide.with(context);
    }

    @NonNull
    public static ScanRequestManager with(@NonNull View view) {
        return (ScanRequestManager) Glide.with(view);
    }
}
