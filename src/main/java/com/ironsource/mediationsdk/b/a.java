package com.ironsource.mediationsdk.b;

import com.ironsource.mediationsdk.logger.IronLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers only; the private constructor and the static block keep this the sole instance.
 */
public final class a {

    // Returns the value when it is set, otherwise the fallback.
    public static final <T> T a(T value, T fallback) {
        return value == null ? fallback : value;
    }

    private a() {
    }

    // Logs the message and returns false when the object is null.
    public static final boolean a(Object object, String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        // Any non-null object passes; only null is logged as an API error.
        if (object != null) {
            return true;
        }
        IronLog.API.error(errorMessage);
        return false;
    }

    static {
        new a();
    }
}
