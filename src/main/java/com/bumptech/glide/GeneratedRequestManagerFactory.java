/*
 * Glide calls this factory whenever it needs a RequestManager for a lifecycle. It always returns a
 * ScanRequestManager built from the same Glide instance, lifecycle, tree node and context, so the
 * app's own request methods are available on every manager it makes.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.scanner.ScanRequestManager;

/**
 * What Glide's annotation processor would generate: every RequestManager is a ScanRequestManager.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new ScanRequestManager(glide, lifecycle, treeNode, context);
    }
}
