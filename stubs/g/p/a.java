// Stand-in for the shrunk name of androidx.multidex.MultiDex. l hands on to MultiDex.install.
package g.p;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a {
    public static void l(Context context) {
        MultiDex.install(context);
    }
}
