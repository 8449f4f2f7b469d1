// Stand-in for Kotlin's CoroutineContext (obfuscated as j.y.g_2). The builders in
// kotlinx.coroutines.e_2 take one but run every block at once, so it has no members.
package j.y;

public interface g_2 {
}
