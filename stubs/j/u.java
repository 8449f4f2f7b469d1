// Stand-in for Kotlin's Unit (obfuscated as j.u); only named as a type argument.
package j;

public final class u {
}
