package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

import j.b0.c.g_2;

// Keeps the installation id in a SharedPreferences file.
public final class c_2 implements a {

    public final Context a;
    public final String b;
    public final String c;

    public c_2(Context context, String settingsFile, String key) {
        g_2.e(context, "context");
        g_2.e(settingsFile, "settingsFile");
        g_2.e(key, "key");
        this.a = context;
        this.b = settingsFile;
        this.c = key;
    }

    @Override
    public final String a() {
        // Mode 0 is MODE_PRIVATE. A missing key reads as the empty string, so callers get ""
        // rather than null.
        String string = this.a.getSharedPreferences(this.b, 0).getString(this.c, "");
        return string == null ? "" : string;
    }

    @Override
    public final void a(String id) {
        g_2.e(id, "id");
        SharedPreferences.Editor edit = this.a.getSharedPreferences(this.b, 0).edit();
        edit.putString(this.c, id);
        // apply writes to disk in the background, but a() on the same file sees the new id at
        // once.
        edit.apply();
    }
}
