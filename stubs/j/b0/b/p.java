// Stand-in for Kotlin's two-argument function type (kotlin.jvm.functions.Function2, obfuscated as j.b0.b.p).
package j.b0.b;

public interface p<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
