package com.ironsource.mediationsdk.testSuite.a;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.testSuite.c.b_2;

import j.b0.c.g_2;

import java.util.List;

public final class a {
    private final b_2 a_4;

    /**
     * The evaluator is fixed at construction and never replaced.
     */
    public a(b_2 javaScriptEvaluator) {
        g_2.e(javaScriptEvaluator, "javaScriptEvaluator");
        this.a_4 = javaScriptEvaluator;
    }

    // Forwards the call to the JavaScript evaluator of the given bridge.
    public static final void a(a bridge, String str, IronSource.AD_UNIT adUnit, List list) {
        // Static, so callers pass the bridge explicitly; all arguments go to the evaluator as they
        // are.
        bridge.a_4.a(str, adUnit, list);
    }
}
