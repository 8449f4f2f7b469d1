package kotlinx.coroutines;

/**
 * Static entry points that forward their arguments unchanged to e_2.
 */
public final class d_2 {
    public static final j1 a(e0 scope, j.y.g_2 context, h0 start,
            j.b0.b.p<? super e0, ? super j.y.d_2<? super j.u>, ? extends Object> block) {
        return e_2.a(scope, context, start, block);
    }

    /**
     * mask and marker are passed through to e_2.b as given.
     */
    public static j1 b(e0 scope, j.y.g_2 context, h0 start, j.b0.b.p block, int mask, Object marker) {
        return e_2.b(scope, context, start, block, mask, marker);
    }

    public static final <T> Object c(j.y.g_2 context, j.b0.b.p<? super e0, ? super j.y.d_2<? super T>, ? extends Object> block,
            j.y.d_2<? super T> continuation) {
        return e_2.c(context, block, continuation);
    }
}
