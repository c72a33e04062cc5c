// Stand-in for the analytics SDK's (com.island) TokenCredentials: puts the auth token into each call's metadata.
package com.island.analytics.util;

import io.grpc.CallCredentials;
import io.grpc.Metadata;

import java.util.concurrent.Executor;

public class TokenCredentials extends CallCredentials {
    public static final Metadata.Key<String> TOKEN_KEY = Metadata.Key.of("token", Metadata.ASCII_STRING_MARSHALLER);
    private final String token;

    public TokenCredentials(String token) {
        this.token = token;
    }

    @Override
    public void applyRequestMetadata(RequestInfo requestInfo, Executor appExecutor, MetadataApplier applier) {
        Metadata headers = new Metadata();
        headers.put(TOKEN_KEY, token == null ? "" : token);
        applier.apply(headers);
    }

    @Override
    public void thisUsesUnstableApi() {
    }
}
