/*
 * Creates threads through the default executor factory and gives each one the same configured
 * name. Each task is wrapped so that the thread sets the default Android priority before running
 * it.
 */
package com.jalverix.intensephotoeffect.thread;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;

    public NamedThreadFactory(String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private NamedThreadFactory(String name, int priority) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The priority is set from inside PriorityRunnable.run, so it applies to the new thread
        // itself rather than to the caller.
        Thread thread = this.defaultFactory.newThread(
                new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT));
        thread.setName(this.name);
        return thread;
    }
}
