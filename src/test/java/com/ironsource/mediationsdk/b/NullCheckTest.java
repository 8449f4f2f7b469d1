package com.ironsource.mediationsdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The fallback helper and the null check of com.ironsource.mediationsdk.b.a; Robolectric serves
 * the Android log that IronLog writes to.
 */
@RunWith(RobolectricTestRunner.class)
public class NullCheckTest {
    @Test
    public void fallbackOnlyForNull() {
        // Numbers, since a String fallback would pick the null check a(Object, String).
        assertEquals(Integer.valueOf(5), a.a(5, 7));
        assertEquals(Integer.valueOf(7), a.a(null, 7));
    }

    @Test
    public void nullCheckLogsThroughIronLog() {
        // Counted from here, as the application may have logged at its start.
        int before = ShadowLog.getLogsForTag("IronLog").size();
        assertTrue(a.a(new Object(), "never logged"));
        assertEquals(before, ShadowLog.getLogsForTag("IronLog").size());
        assertFalse(a.a(null, "banner is null"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IronLog");
        assertEquals(before + 1, logs.size());
        assertEquals(Log.ERROR, logs.get(before).type);
        assertTrue(logs.get(before).msg.endsWith("banner is null"));
    }
}
