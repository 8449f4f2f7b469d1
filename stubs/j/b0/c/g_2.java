// Stand-in for the Kotlin runtime's intrinsics (kotlin.jvm.internal.Intrinsics, obfuscated as j.b0.c.g_2).
package j.b0.c;

public final class g_2 {

    // The check Kotlin puts on a non-null parameter: throws when value is null.
    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("parameter " + paramName + " is null");
        }
    }

    // String plus: a null on either side is written as "null".
    public static String l(String str, Object other) {
        return str + other;
    }
}
