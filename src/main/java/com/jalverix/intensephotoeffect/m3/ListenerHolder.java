package com.jalverix.intensephotoeffect.m3;

import java.util.concurrent.Executor;

/**
 * Contains a listener and the Executor that should run it.
 */
final class ListenerHolder<ResultT> implements TaskListener<ResultT> {
    /**
     * Guards listener, which is read both on the completing thread and on the executor's thread.
     */
    final Object lock;
    private final Executor executor;
    OnCompleteListener<? super ResultT> listener;

    /**
     * Create a new ListenerHolder for the given listener and Executor.
     */
    public ListenerHolder(Executor executor, OnCompleteListener<? super ResultT> listener) {
        this.lock = new Object();

        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Called when the Task this ListenerHolder is registered to completes. If the Task was
     * successful, its result is dispatched to the OnCompleteListener provided at construction,
     * scheduled to run on the Executor provided at construction.
     */
    @Override
    public final void onTaskComplete(Task<ResultT> task) {
        // Failed Tasks are dropped without notice, so the listener only ever sees results.
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            // Scheduled outside the lock, so execute never runs while the lock is held.
            this.executor.execute(new CompleteTaskRunnable<>(this, task));
        }
    }
}
