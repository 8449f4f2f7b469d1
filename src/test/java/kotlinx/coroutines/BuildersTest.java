/*
 * Calls d_2's launch, launch-with-defaults and withContext entry points from Java. The suspend
 * blocks are lambdas that take the receiver and a Continuation and return their result directly.
 * Neither block suspends, so the results can be read right away: the undispatched launch finishes
 * before a returns, and c hands back the block's own value. Only the defaulted launch may run on
 * another thread, so the test awaits it with a latch.
 */
package kotlinx.coroutines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * d_2's three builders hand their arguments on to kotlinx.coroutines.
 */
public class BuildersTest {
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(EmptyCoroutineContext.INSTANCE);

    @Test
    public void launchRunsTheBlockAsTheReturnedJob() throws InterruptedException {
        List<Object> seen = new ArrayList<>();
        // UNDISPATCHED runs the block on this thread until it first suspends; it never suspends,
        // so it is done before a returns.
        Job job = d_2.a(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.UNDISPATCHED, (s, continuation) -> {
            seen.add(s);
            return Unit.INSTANCE;
        });
        // A launched block's receiver is the coroutine itself, which is the same object returned
        // as the Job.
        assertSame(job, seen.get(0));
        assertTrue(job.isCompleted());

        // Mask 3 takes the default context and start in place of the nulls given.
        CountDownLatch ran = new CountDownLatch(1);
        d_2.b(scope, null, null, (s, continuation) -> {
            ran.countDown();
            return Unit.INSTANCE;
        }, 3, null);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void withContextReturnsWhatTheBlockGives() {
        // Only the caller's context is read; resumeWith would matter only if the block suspended.
        Continuation<String> caller = new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        List<Object> seen = new ArrayList<>();
        Object result = d_2.c(EmptyCoroutineContext.INSTANCE, (s, c) -> {
            seen.add(s);
            return "done";
        }, caller);
        assertEquals("done", result);
        assertTrue(seen.get(0) instanceof CoroutineScope);
    }
}
