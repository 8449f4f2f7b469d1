/*
 * Holds a single public int constant and has no logic.
 */
package com.soundcloud.android.crop;

public final class g_2 {
    public static final int a = 0x7f040119;
}
