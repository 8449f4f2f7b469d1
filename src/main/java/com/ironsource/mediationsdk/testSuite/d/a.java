/*
 * Builds comma-separated argument text from values. a(Object...) gathers items into a list, and
 * a(List) joins them, quoting strings through a(Object) and writing first-level nested lists in
 * brackets through b.
 */
package com.ironsource.mediationsdk.testSuite.d;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        return String.valueOf(obj);
    }

    private static String b(List<?> list) {
        Iterator<?> it = list.iterator();
        String str = "[";
        while (it.hasNext()) {
            str = str + a(it.next()) + ",";
        }
        // Only the final trailing comma is removed, so an empty list gives "[]". Lists nested one
        // level deeper go through a(Object), so String.valueOf writes them rather than this
        // bracket format.
        return Intrinsics.stringPlus(StringsKt.removeSuffix(str, ","), "]");
    }

    public static List<Object> a(Object... items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // The items are copied before they are wrapped, so the list does not share the caller's
        // array.
        return CollectionsKt.listOf(Arrays.copyOf(items, items.length));
    }

    // Joins the arguments with commas, writing nested lists in brackets.
    public static String a(List<? extends Object> methodArgs) {
        Intrinsics.checkNotNullParameter(methodArgs, "methodArgs");
        String str = "";
        for (Object next : methodArgs) {
            // For ["x", 1, [2, "y"]] the loop builds "'x',1,[2,'y'],". The step for the inner list
            // produces "[2,'y']".
            str = Intrinsics.stringPlus(Intrinsics.stringPlus(str, (!(next instanceof List) ? a(next) : b((List) next))), ",");
        }
        // The last comma is removed, which gives "'x',1,[2,'y']". An empty argument list gives the
        // empty string.
        return StringsKt.removeSuffix(str, ",");
    }
}
