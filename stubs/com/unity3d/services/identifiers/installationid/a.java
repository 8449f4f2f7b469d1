// Stand-in for the Unity Ads SDK's installation-id store interface.
package com.unity3d.services.identifiers.installationid;

public interface a {
    // The stored id.
    String a();

    // Stores id.
    void a(String id);
}
