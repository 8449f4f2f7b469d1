// Stand-in for kotlinx.coroutines' start mode (CoroutineStart, obfuscated as h0). The builders
// in e_2 always start at once, so it has no members.
package kotlinx.coroutines;

public interface h0 {
}
