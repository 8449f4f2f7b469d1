// Stand-in for Kotlin's string helpers (kotlin.text.StringsKt, obfuscated as j.g0.e_2).
package j.g0;

public final class e_2 {

    // Returns str without suffix when it ends with it, otherwise str unchanged.
    public static String B(String str, CharSequence suffix) {
        String end = suffix.toString();
        return str.endsWith(end) ? str.substring(0, str.length() - end.length()) : str;
    }
}
