/*
 * Handle for polling, or waiting with a time limit, on an identified execution.
 */
package draritor.concurrent;

public interface ExecutionWaitToken {
    
    public boolean isDone();
    
    public void waitUntilDone(long millis);
    
    public Object getExecutionId();
}
