package com.jalverix.intensephotoeffect.m3;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A queue of listeners that need to be notified.
 *
 * <p>This ensures that the listeners within a Task are executed one at a time.
 */
final class ListenerQueue<ResultT> {
    /**
     * Guards listeners and draining; listener callbacks always run outside it.
     */
    private final Object lock = new Object();
    /**
     * Listeners that need to be run.
     */
    private Queue<TaskListener<ResultT>> listeners;
    /**
     * Marker indicating whether the listeners are currently being drained.
     */
    private boolean draining;

    /**
     * Run all the listeners, unless another call is already draining the queue.
     */
    public final void drain(Task<ResultT> task) {
        synchronized (this.lock) {
            // The queue is created lazily, so null means nothing was added yet. The draining flag
            // lets one thread run listeners at a time; other callers return and leave the work to
            // it.
            if (this.listeners == null || this.draining) {
                return;
            }
            this.draining = true;
        }
        while (true) {
            TaskListener<ResultT> listener;
            synchronized (this.lock) {
                // Each poll takes the lock on its own, so listeners added while one runs are still
                // picked up by this loop.
                listener = this.listeners.poll();
                if (listener == null) {
                    // Cleared under the same lock as the empty check, so a later add followed by
                    // drain starts a new pass.
                    this.draining = false;
                    return;
                }
            }
            // Runs outside the lock, so a listener can add listeners or read the Task without
            // deadlock.
            listener.onTaskComplete(task);
        }
    }

    public final void addListener(TaskListener<ResultT> listener) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                this.listeners = new ArrayDeque<TaskListener<ResultT>>();
            }
            this.listeners.add(listener);
        }
    }
}
