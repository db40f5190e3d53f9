/*
 * Keeps one random UUID string, fixed when the class is initialized, and returns that same value
 * from every getSessionId call on the singleton INSTANCE.
 */
package com.google.android.gms.session;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

public final class SessionIdHolder {
    public static final SessionIdHolder INSTANCE = new SessionIdHolder();
    // Random identifier created once when the class is loaded.
    private static final String sessionId;

    private SessionIdHolder() {
    }

    public final String getSessionId() {
        return sessionId;
    }

    static {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        sessionId = uuid;
    }
}
