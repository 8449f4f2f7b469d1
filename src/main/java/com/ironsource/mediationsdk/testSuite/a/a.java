/*
 * Stores a non-null JavaScript evaluator given at construction, and offers a static helper that
 * passes a string, an ad unit and a list to that evaluator's method a.
 */
package com.ironsource.mediationsdk.testSuite.a;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.testSuite.c.b_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class a {
    /**
     * Set once in the constructor and never reassigned.
     */
    private final b_2 javaScriptEvaluator;

    public a(b_2 javaScriptEvaluator) {
        Intrinsics.checkNotNullParameter(javaScriptEvaluator, "javaScriptEvaluator");
        this.javaScriptEvaluator = javaScriptEvaluator;
    }

    // Forwards the call to the JavaScript evaluator of the given bridge.
    public static final void a(a bridge, String str, IronSource.AD_UNIT adUnit, List list) {
        bridge.javaScriptEvaluator.a(str, adUnit, list);
    }
}
