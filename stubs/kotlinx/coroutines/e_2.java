// Stand-in for kotlinx.coroutines' builders (launch, its default-argument form and withContext,
// obfuscated as e_2). There is no dispatcher: each block runs at once on the calling thread.
package kotlinx.coroutines;

import j.b0.b.p;
import j.u;
import j.y.d_2;
import j.y.g_2;

public final class e_2 {

    // Runs block in scope, with the job it returns as its continuation. context and start are
    // not used.
    public static j1 a(e0 scope, g_2 context, h0 start,
            p<? super e0, ? super d_2<? super u>, ? extends Object> block) {
        Job job = new Job();
        block.invoke(scope, job);
        return job;
    }

    // mask and marker only pick defaults for context and start, which are not used.
    public static j1 b(e0 scope, g_2 context, h0 start, p block, int mask, Object marker) {
        return a(scope, context, start, block);
    }

    // Runs block in a scope of its own with the caller's continuation and returns its result.
    public static <T> Object c(g_2 context, p<? super e0, ? super d_2<? super T>, ? extends Object> block,
            d_2<? super T> continuation) {
        return block.invoke(new Job(), continuation);
    }

    // A launched block's job, which is also its scope and continuation.
    private static final class Job implements e0, j1, d_2<u> {
    }
}
