// Stand-in for kotlinx.coroutines' Job (obfuscated as j1), returned by the launch builders.
package kotlinx.coroutines;

public interface j1 {
}
