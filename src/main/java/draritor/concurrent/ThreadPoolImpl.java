/*
 * Adapts an ExecutorService to the ThreadPool interface, keeping no state besides the executor it
 * was given. Every method returns whatever the executor returns and lets its exceptions pass
 * unchanged. Nothing here shuts the executor down, so whoever builds it must also shut it down, as
 * the test does in its finally block.
 */
package draritor.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Hands each call straight to the ExecutorService it was built with.
 */
@SuppressWarnings("all")
public class ThreadPoolImpl implements ThreadPool {
    /**
     * The only state, shared by every call; it is set once in the constructor.
     */
    private final ExecutorService executorService;
    
    /**
     * The argument is not checked, so a null executor fails with NullPointerException on the first
     * forwarded call rather than here.
     */
    public ThreadPoolImpl(ExecutorService executorService) {
        this.executorService = executorService;
    }
    
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // Blocks until every task finishes; the futures come back in the collection's iteration
        // order.
        return this.executorService.invokeAll(tasks);
    }
    
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return this.executorService.invokeAll(tasks, timeout, unit);
    }
    
    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        // Returns the value of a task that finished without throwing; the others are cancelled.
        return this.executorService.invokeAny(tasks);
    }
    
    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return this.executorService.invokeAny(tasks, timeout, unit);
    }
    
    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return this.executorService.submit(task);
    }
    
    @Override
    public Future<?> submit(Runnable task) {
        return this.executorService.submit(task);
    }
    
    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return this.executorService.submit(task, result);
    }
    
    @Override
    public void execute(Runnable command) {
        // No Future comes back, so the caller gets no handle to wait on or cancel.
        this.executorService.execute(command);
    }
}
