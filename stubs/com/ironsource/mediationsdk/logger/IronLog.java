// Stand-in for the IronSource SDK's logger (com.ironsource.mediationsdk.logger.IronLog).
package com.ironsource.mediationsdk.logger;

import android.util.Log;

/**
 * Each constant is a log category; its messages go to the Android log under the tag IronLog.
 */
public enum IronLog {
    API;

    public void error(String message) {
        Log.e("IronLog", name() + ": " + message);
    }
}
