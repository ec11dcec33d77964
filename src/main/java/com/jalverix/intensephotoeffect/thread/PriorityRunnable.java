/*
 * Sets the running thread's Android priority and then runs the wrapped task. Nothing resets the
 * priority, so it stays in effect after the task returns.
 */
package com.jalverix.intensephotoeffect.thread;

final class PriorityRunnable implements Runnable {
    private final Runnable target;
    private final int priority;

    public PriorityRunnable(Runnable runnable, int priority) {
        this.target = runnable;
        this.priority = priority;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        this.target.run();
    }
}
