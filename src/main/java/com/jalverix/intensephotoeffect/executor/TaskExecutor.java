package com.jalverix.intensephotoeffect.executor;

/**
 * The class executes the tasks
 */
public abstract class TaskExecutor {
    /**
     * Used for executing a task on the main thread
     * @param task the task to run
     */
    public abstract void postToMainThread(Runnable task);
    /**
     * Check main thread
     * @return boolean
     */
    public abstract boolean isMainThread();
    /**
     * Execute a task on a background thread.
     * @param runnable the task to run
     */
    public abstract void executeOnDiskIO(Runnable runnable);
}
