/*
 * Tests the token's waiting behaviour across threads: release by another thread, timeout when
 * never released, and a release that lands between the done check and the wait. The time bounds
 * are loose, so scheduling delays do not cause failures.
 */
package draritor.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExecutionWaitTokenImplTest {
    
    @Test
    public void waitUntilDoneReturnsWhenReleased() {
        final ExecutionWaitTokenImpl token = new ExecutionWaitTokenImpl("run-1");
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            token.setDone(true);
        }).start();
        long start = System.currentTimeMillis();
        // Released after about 100 ms, so a return well under 10 s shows the wait ended on release
        // and not on the 20 s timeout.
        token.waitUntilDone(20000);
        assertTrue(System.currentTimeMillis() - start < 10000);
        assertTrue(token.isDone());
        assertEquals("run-1", token.getExecutionId());
    }
    
    @Test
    public void waitUntilDoneTimesOutWhenNotDone() {
        // An integer id is accepted, so the id is not limited to strings.
        ExecutionWaitTokenImpl token = new ExecutionWaitTokenImpl(7);
        long start = System.currentTimeMillis();
        token.waitUntilDone(300);
        // 280 rather than 300 allows for timer granularity while still showing the full wait was
        // spent.
        assertTrue(System.currentTimeMillis() - start >= 280);
        assertFalse(token.isDone());
    }
    
    @Test
    public void waitUntilDoneSeesReleaseBetweenCheckAndWait() {
        // Another thread calls setDone(true) right after the first isDone check.
        final ExecutionWaitTokenImpl token = new ExecutionWaitTokenImpl("run-2") {
            private boolean released = false;
            
            @Override
            public boolean isDone() {
                boolean done = super.isDone();
                if (!released) {
                    released = true;
                    Thread releaser = new Thread(() -> setDone(true));
                    releaser.start();
                    try {
                        releaser.join();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return done;
            }
        };
        long start = System.currentTimeMillis();
        token.waitUntilDone(3000);
        // A missed release would block for the full 3000 ms, so finishing under 1500 shows the
        // release was seen.
        assertTrue(System.currentTimeMillis() - start < 1500);
    }
    
    @Test(expected = IllegalArgumentException.class)
    public void nullExecutionIdIsRefused() {
        new ExecutionWaitTokenImpl(null);
    }
}
