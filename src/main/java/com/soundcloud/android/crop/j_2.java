/*
 * Holds three public int constants and has no logic.
 */
package com.soundcloud.android.crop;

public final class j_2 {
    public static final int a = 0x7f110069;
    public static final int b = 0x7f11006a;
    public static final int c = 0x7f11006b;
}
