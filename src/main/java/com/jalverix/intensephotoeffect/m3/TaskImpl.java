package com.jalverix.intensephotoeffect.m3;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executor;

/**
 * Default implementation of {@link Task}, which implements all the necessary infrastructure for
 * executing listeners in the correct threading context.
 */
final class TaskImpl<ResultT> extends Task<ResultT> {
    /**
     * Lock protecting access to state.
     */
    private final Object lock;

    /**
     * Executes and stores the listeners for the Task.
     */
    private final ListenerQueue<ResultT> listenerQueue;
    /**
     * Whether the Task has completed.
     */
    private boolean completed;
    /**
     * The result.
     */
    private ResultT result;
    /**
     * The exception while running.
     */
    private Exception exception;

    public TaskImpl() {
        this.lock = new Object();
        this.listenerQueue = new ListenerQueue<ResultT>();
    }

    /**
     * Checks to see if the task has been completed.
     */
    private final void checkComplete() {
        // Called with lock held from getResult, so completed is read consistently with result and
        // exception.
        Preconditions.checkState(this.completed, "Task is not yet complete");
    }

    /**
     * Dispatches completion to the listeners if the Task is already complete.
     */
    private final void dispatchIfComplete() {
        synchronized (this.lock) {
            // Before completion, a new listener just waits in the queue, and the completing call
            // drains it.
            if (!this.completed) {
                return;
            }
        }
        // Drains after releasing the lock, so listeners can call back into this Task, such as
        // getResult.
        this.listenerQueue.drain(this);
    }

    @Override
    public final Task<ResultT> addOnCompleteListener(OnCompleteListener<? super ResultT> listener) {
        // Defaults to the main-thread executor, so the listener runs later on the main thread even
        // if the Task is already complete.
        return this.addOnCompleteListener(TaskExecutors.mainThreadExecutor, listener);
    }

    public final Task<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<? super ResultT> listener) {
        // Enqueues before checking completion. If completion races this call, at least one of the
        // two drains still sees the new listener.
        this.listenerQueue.addListener(new ListenerHolder<ResultT>(executor, listener));
        this.dispatchIfComplete();
        return this;
    }

    @Override
    public final ResultT getResult() {
        synchronized (this.lock) {
            // Fails if the Task is not complete. A Task that completed with an exception throws it
            // wrapped in TaskExecutionException.
            this.checkComplete();
            if (this.exception != null) {
                throw new TaskExecutionException(this.exception);
            }
            return this.result;
        }
    }

    public final boolean trySetException(Exception exception) {
        // Checked before locking, so a null exception never marks the Task complete; failure is
        // told apart from success by a non-null exception.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            // completed is set once and never reset; result or exception is written under the same
            // lock.
            this.completed = true;
            this.exception = exception;
        }
        // Runs listeners queued so far. Any added later drain through dispatchIfComplete.
        this.listenerQueue.drain(this);
        return true;
    }

    public final boolean trySetResult(ResultT result) {
        synchronized (this.lock) {
            if (this.completed) {
                return false;
            }
            this.completed = true;
            this.result = result;
        }
        this.listenerQueue.drain(this);
        return true;
    }


    @Override
    public final boolean isSuccessful() {
        synchronized (this.lock) {
            // A Task completed with a null result still counts as successful.
            return this.completed && this.exception == null;
        }
    }
}
