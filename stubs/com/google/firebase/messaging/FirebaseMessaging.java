// Stand-in for the Firebase Cloud Messaging SDK (not served here). It keeps only the auto-init
// switch that SplashActivity sets; no token is fetched and no message arrives.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private boolean autoInitEnabled;

    /**
     * The one instance.
     */
    public static FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Turns automatic initialisation on or off.
     */
    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }
}
