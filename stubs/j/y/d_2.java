// Stand-in for Kotlin's Continuation (obfuscated as j.y.d_2). Blocks are run at once and return
// their result directly, so nothing is resumed through it and it has no members.
package j.y;

public interface d_2<T> {
}
