/*
 * Holds a four-element int array together with constants b through e, whose values 0 to 3 fall
 * within that array's indexes.
 */
package com.soundcloud.android.crop;

public final class k_2 {
    public static final int b = 0x000000;
    public static final int c = 0x000001;
    public static final int d = 0x000002;
    public static final int e = 0x000003;
    public static final int[] a = { 0x7f0401ae, 0x7f040330, 0x7f040333, 0x7f040337 };
}
