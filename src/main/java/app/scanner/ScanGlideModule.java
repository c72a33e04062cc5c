package app.scanner;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; GeneratedAppGlideModuleImpl wraps it (no annotation processor runs).
 */
@GlideModule
public final class ScanGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
