// Stand-in for kotlinx.coroutines' CoroutineScope (obfuscated as e0); the blocks receive it.
package kotlinx.coroutines;

public interface e0 {
}
