package com.jalverix.intensephotoeffect.m3;

/**
 * Allows creation of a Task that can be completed at some point in the future.
 *
 * <p>TaskCompletionSource allows the creation and resolution of a Task to be separated. This
 * allows a Task to be created and then fulfilled later asynchronously.
 */
public final class TaskCompletionSource<ResultT> {
    /**
     * Private, so only this source can complete the Task; callers get the Task view, which has no
     * setters.
     */
    private final TaskImpl<ResultT> task;

    /**
     * Creates a new TaskCompletionSource
     */
    public TaskCompletionSource() {
        this.task = new TaskImpl<ResultT>();
    }

    /**
     * Gets the underlying Task managed by this TaskCompletionSource.
     */
    public final Task<ResultT> getTask() {
        return task;
    }

    /**
     * Completes the underlying Task with an Exception.
     *
     * <p>A Task may only be completed once.
     *
     * @return false if the Task has already completed, true otherwise
     */
    public final boolean trySetException(Exception exception) {
        // Only the first of trySetResult or trySetException takes effect. Later calls return false
        // and change nothing. The exception is checked as non-null before any state changes.
        return task.trySetException(exception);
    }

    /**
     * Completes the underlying Task with a result.
     *
     * <p>A Task may only be completed once.
     *
     * @return false if the Task has already completed, true otherwise
     */
    public final boolean trySetResult(ResultT result) {
        // A null result is accepted and still completes the Task as successful.
        return task.trySetResult(result);
    }
}
