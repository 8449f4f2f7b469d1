/*
 * Holds three public int constants and has no logic.
 */
package com.soundcloud.android.crop;

public final class h_2 {
    public static final int a = 0x7f0a00cf;
    public static final int b = 0x7f0a00d0;
    public static final int c = 0x7f0a00fd;
}
