package com.ironsource.mediationsdk.testSuite.d;

import j.b0.c.g_2;
import j.g0.e_2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class a {
    public static final a a = new a();

    private a() {
    }

    // Strings are wrapped in single quotes, everything else is written as is.
    private static String a(Object obj) {
        if (obj instanceof String) {
            return "'" + obj + "'";
        }
        // A null argument becomes the text null, without quotes.
        return String.valueOf(obj);
    }

    private static String b(List<?> list) {
        Iterator<?> it = list.iterator();
        String str = "[";
        while (it.hasNext()) {
            str = str + a(it.next()) + ",";
        }
        return g_2.l(e_2.B(str, ","), "]");
    }

    public static List<Object> a(Object... items) {
        g_2.e(items, "items");
        // Arrays.copyOf passes a fresh array, so later writes to items are not seen through it.
        return j.w.g_2.c(Arrays.copyOf(items, items.length));
    }

    // Joins the arguments with commas, writing nested lists in brackets.
    public static String a(List<? extends Object> methodArgs) {
        g_2.e(methodArgs, "methodArgs");
        String str = new String();
        for (Object next : methodArgs) {
            // Only one level of nesting is bracketed. Inner elements go through a(Object), so a
            // list inside a list appears as its toString, e.g. [1, 2].
            str = g_2.l(g_2.l(str, (!(next instanceof List) ? a(next) : b((List) next))), ",");
        }
        return e_2.B(str, ",");
    }
}
