// Stand-in for the IronSource test suite's JavaScript evaluator interface.
package com.ironsource.mediationsdk.testSuite.c;

import com.ironsource.mediationsdk.IronSource;

import java.util.List;

public interface b_2 {
    // Runs the named JavaScript method for the ad unit with the given arguments.
    void a(String methodName, IronSource.AD_UNIT adUnit, List<?> methodArgs);
}
