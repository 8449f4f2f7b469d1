/*
 * Reads and writes one string value under a fixed key in a private SharedPreferences file, with
 * the file and key named at construction. Each call opens the preferences again through the
 * context, so this object keeps no copy of the value.
 */
package com.unity3d.services.identifiers.installationid;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

// Keeps the installation id in a SharedPreferences file.
public final class c_2 implements a {

    /**
     * All three fields are checked non-null in the constructor and then used for every read and
     * write.
     */
    public final Context a;
    public final String b;
    public final String c;

    public c_2(Context context, String settingsFile, String key) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(settingsFile, "settingsFile");
        Intrinsics.checkNotNullParameter(key, "key");
        this.a = context;
        this.b = settingsFile;
        this.c = key;
    }

    @Override
    public final String a() {
        // A missing key reads as the empty string, so callers get "" rather than null.
        String string = this.a.getSharedPreferences(this.b, Context.MODE_PRIVATE).getString(this.c, "");
        return string == null ? "" : string;
    }

    @Override
    public final void a(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The write uses the same file and key that a() reads, so a later a() call returns this
        // id.
        SharedPreferences.Editor edit = this.a.getSharedPreferences(this.b, Context.MODE_PRIVATE).edit();
        edit.putString(this.c, id);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a() sees the new id straight away.
        edit.apply();
    }
}
