/*
 * Declares the ExecutorService methods for submitting tasks and invoking groups of them, with
 * matching signatures, so an implementation can forward each call straight to an executor.
 */
package draritor.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A thin wrapper on <code>ExecutorService</code>
 * 
 * 
 */
@SuppressWarnings("all")
public interface ThreadPool {
    
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException;
    
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException;
    
    /**
     * Blocks until one task completes without throwing and returns its result.
     */
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException;
    
    /**
     * Throws TimeoutException if no task succeeds within the given time.
     */
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException;
    
    public <T> Future<T> submit(Callable<T> task);
    
    public Future<?> submit(Runnable task);
    
    /**
     * The Future yields the given result once the runnable has finished.
     */
    public <T> Future<T> submit(Runnable task, T result);
    
    public void execute(Runnable command);
}
