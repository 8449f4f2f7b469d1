// Stand-in for the shrunk name of androidx.multidex.MultiDexApplication, which GamePreferences
// extends. Everything comes from the real class.
package g.p;

import androidx.multidex.MultiDexApplication;

public class b_2 extends MultiDexApplication {
}
