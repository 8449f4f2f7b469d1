package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * d_2's three builders reach the e_2 stand-in with their arguments, which runs each block at once.
 */
public class BuildersTest {
    private final e0 scope = new e0() {
    };
    private final j.y.g_2 context = new j.y.g_2() {
    };
    private final h0 start = new h0() {
    };

    @Test
    public void launchRunsTheBlockInTheGivenScope() {
        List<Object> seen = new ArrayList<>();
        j1 job = d_2.a(scope, context, start, (s, continuation) -> seen.add(s) && seen.add(continuation));
        assertEquals(2, seen.size());
        assertSame(scope, seen.get(0));
        assertSame(job, seen.get(1));

        seen.clear();
        j1 job2 = d_2.b(scope, context, start, (s, continuation) -> seen.add(s) && seen.add(continuation), 6, null);
        assertSame(scope, seen.get(0));
        assertSame(job2, seen.get(1));
    }

    @Test
    public void withContextReturnsWhatTheBlockGives() {
        j.y.d_2<String> continuation = new j.y.d_2<String>() {
        };
        List<Object> seen = new ArrayList<>();
        Object result = d_2.c(context, (s, c) -> {
            seen.add(s);
            seen.add(c);
            return "done";
        }, continuation);
        assertEquals("done", result);
        assertTrue(seen.get(0) instanceof e0);
        assertSame(continuation, seen.get(1));
    }
}
