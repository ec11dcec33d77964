package com.jalverix.intensephotoeffect.m3;

/**
 * Consumer side of an asynchronous result. Completion goes through TaskCompletionSource, and
 * getResult is valid only once the Task has completed.
 */
public abstract class Task<ResultT> {
    /**
     * Adds an {@link OnCompleteListener} to the Task, which will be called with the result
     * when the Task completes successfully.
     *
     * <p>If the Task is already complete, the call will be scheduled immediately.
     *
     * @return the current Task
     */
    public abstract Task<ResultT> addOnCompleteListener(OnCompleteListener<? super ResultT>
                                                                listener);

    /**
     * Returns the result of the operation.
     *
     * @throws TaskExecutionException if the Task completed with an exception.
     */
    public abstract ResultT getResult();

    /**
     * Returns true if the Task has completed successfully, that is without an exception.
     */
    public abstract boolean isSuccessful();
}
