package draritor.concurrent;

public class ExecutionWaitTokenImpl implements ExecutionWaitToken {
    private boolean done = false;
    
    private Object executionId;
    
    public ExecutionWaitTokenImpl(Object executionId) {
        if (executionId == null) {
            throw new IllegalArgumentException("executionId cannot be null");
        }
        this.executionId = executionId;
    }
    
    @Override
    public boolean isDone() {
        synchronized (this) {
            return this.done;
        }
    }
    
    public void setDone(boolean done) {
        synchronized (this) {
            this.done = done;
            // Only a change to true wakes waiters; setting false just resets the flag.
            if (done) {
                this.notifyAll();
            }
        }
    }
    
    @Override
    public void waitUntilDone(long millis) {
        // A single timed wait, not a loop, so returning does not prove completion; check
        // isDone afterwards.
        if (this.isDone()) return;
        
        synchronized (this) {
            // Checked again under the lock, so a setDone(true) since the check above is not missed.
            if (this.done) return;
            // Negative millis waits without limit; zero reaches wait(0), which also waits without
            // limit.
            if (millis < 0) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException("Failed waiting");
                }
            } else {
                try {
                    this.wait(millis);
                } catch (InterruptedException e) {
                    throw new RuntimeException("Failed waiting");
                }
            }
        }
    }
    
    @Override
    public Object getExecutionId() {
        return this.executionId;
    }
}
