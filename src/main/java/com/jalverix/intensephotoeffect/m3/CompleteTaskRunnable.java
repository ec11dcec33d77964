/*
 * Run by ListenerHolder's executor once a task succeeds, it passes the task's result to the
 * holder's listener while holding the holder's lock.
 */
package com.jalverix.intensephotoeffect.m3;

final class CompleteTaskRunnable<ResultT> implements Runnable {
    private final ListenerHolder<ResultT> listenerHolder;
    private final Task<ResultT> task;

    CompleteTaskRunnable(ListenerHolder<ResultT> listenerHolder, Task<ResultT> task) {
        this.listenerHolder = listenerHolder;
        this.task = task;
    }

    public final void run() {
        synchronized (listenerHolder.lock) {
            // Checked again here because this runs later than scheduling, possibly on another
            // thread.
            if (listenerHolder.listener != null) {
                listenerHolder.listener.onComplete(task.getResult());
            }
        }
    }
}
