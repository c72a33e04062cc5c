/*
 * Glide picks up this app-wide module and forwards three calls to one ScanGlideModule created in
 * the constructor: applyOptions, registerComponents and isManifestParsingEnabled. It excludes no
 * module classes. Request managers come from GeneratedRequestManagerFactory, so each manager Glide
 * builds through that factory is the app's ScanRequestManager type.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

import app.scanner.ScanGlideModule;

/**
 * What Glide's annotation processor would generate for ScanGlideModule; Glide looks it up by name.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ScanGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new ScanGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means that when manifest parsing is on, no module declared in the manifest
        // is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
