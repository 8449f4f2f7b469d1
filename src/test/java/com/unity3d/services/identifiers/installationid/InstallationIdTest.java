/*
 * Checks that c_2 reads an empty string before any id is stored, reads back a stored id, shares it
 * with a new c_2 on the same file and key, and keeps other keys apart.
 */
package com.unity3d.services.identifiers.installationid;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The installation id kept by c_2 in a SharedPreferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallationIdTest {
    @Test
    public void storesAndReadsBackTheId() {
        Context context = RuntimeEnvironment.getApplication();
        a store = new c_2(context, "unityads-installinfo", "unityads-idfi");
        assertEquals("", store.a());
        store.a("3f2a-77");
        assertEquals("3f2a-77", store.a());
        // A new instance sees the id, so it lives in the preferences file, not in the object.
        assertEquals("3f2a-77", new c_2(context, "unityads-installinfo", "unityads-idfi").a());
        assertEquals("", new c_2(context, "unityads-installinfo", "other-key").a());
    }
}
