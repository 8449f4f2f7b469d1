/*
 * Checks a bridge that hands a method name, ad unit and argument list to its listener, and a
 * formatter that makes lists from its arguments and joins them into text.
 */
package com.ironsource.mediationsdk.testSuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bridge testSuite.a.a and the argument formatter testSuite.d.a.
 */
public class TestSuiteTest {
    @Test
    public void bridgePassesArgumentsUnchanged() {
        List<Object> seen = new ArrayList<>();
        List<Object> args = new ArrayList<>(Arrays.asList("x", 1));
        com.ironsource.mediationsdk.testSuite.a.a bridge = new com.ironsource.mediationsdk.testSuite.a.a(
                (methodName, adUnit, methodArgs) -> seen.addAll(Arrays.asList(methodName, adUnit, methodArgs)));
        com.ironsource.mediationsdk.testSuite.a.a.a(bridge, "onAdReady", IronSource.AD_UNIT.INTERSTITIAL, args);
        assertEquals(3, seen.size());
        assertEquals("onAdReady", seen.get(0));
        assertSame(IronSource.AD_UNIT.INTERSTITIAL, seen.get(1));
        // The listener gets the very list passed in, not a copy.
        assertSame(args, seen.get(2));
    }

    @Test
    public void formatterQuotesBracketsAndDropsTrailingComma() {
        com.ironsource.mediationsdk.testSuite.d.a f = com.ironsource.mediationsdk.testSuite.d.a.a;
        assertEquals(Arrays.asList("x", 2, null), f.a("x", 2, null));
        // Strings get single quotes, numbers and null appear bare, and no comma follows the last
        // item.
        assertEquals("'x',2,null", f.a(f.a("x", 2, null)));
        // A nested list is wrapped in square brackets.
        assertEquals("'a',['b',3,true],4", f.a(f.a("a", f.a("b", 3, true), 4)));
        assertEquals("[]", f.a(f.a((Object) new ArrayList<>())));
        // An empty list gives an empty string, while a list holding one empty list gives "[]".
        assertEquals("", f.a(new ArrayList<>()));
    }
}
