/*
 * Runs each ThreadPool method through a ThreadPoolImpl on a real two-thread executor and checks
 * the results match what ExecutorService would give.
 */
package draritor.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolImplTest {
    
    @Test
    public void handsEachCallToTheExecutorService() throws Exception {
        ExecutorService executor = Executors.newFixedThreadPool(2);
        try {
            ThreadPool pool = new ThreadPoolImpl(executor);
            assertEquals("called", pool.submit(() -> "called").get());
            // The empty runnable does nothing, and the future yields the result passed alongside
            // it.
            assertEquals("result", pool.submit(() -> { }, "result").get());
            
            Callable<Integer> one = () -> 1;
            Callable<Integer> two = () -> 2;
            List<Future<Integer>> all = pool.invokeAll(Arrays.asList(one, two));
            assertEquals(1, (int) all.get(0).get());
            assertEquals(2, (int) all.get(1).get());
            Callable<Integer> failing = () -> {
                throw new IllegalStateException("fails");
            };
            // The failing task is skipped, and the value of the one that succeeds, 2, is returned.
            assertEquals(2, (int) pool.invokeAny(Arrays.asList(failing, two)));
            
            CountDownLatch ran = new CountDownLatch(1);
            pool.execute(ran::countDown);
            // The latch reaches zero only if the command ran. The 10 second bound keeps a lost
            // command from hanging the test.
            assertTrue(ran.await(10, TimeUnit.SECONDS));
        } finally {
            // Done in finally because ThreadPoolImpl never shuts the executor down.
            executor.shutdown();
        }
    }
}
