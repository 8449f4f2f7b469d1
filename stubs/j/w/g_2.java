// Stand-in for Kotlin's collection builders (kotlin.collections.CollectionsKt, obfuscated as j.w.g_2).
package j.w;

import java.util.Arrays;
import java.util.List;

public final class g_2 {

    // A fixed-size list of the arguments, in order. It reads through to the array it is given.
    @SafeVarargs
    public static <T> List<T> c(T... elements) {
        return Arrays.asList(elements);
    }
}
