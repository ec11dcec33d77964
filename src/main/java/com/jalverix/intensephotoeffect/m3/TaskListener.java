package com.jalverix.intensephotoeffect.m3;

/**
 * Represents an element in {@link ListenerQueue}.
 */
interface TaskListener<ResultT> {
    /**
     * Notifies the listener that the task has finished running.
     *
     * <p>The given Task is guaranteed to be complete.
     */
    void onTaskComplete(Task<ResultT> task);
}
