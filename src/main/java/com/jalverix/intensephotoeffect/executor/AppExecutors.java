/*
 * A process-wide singleton TaskExecutor that forwards each call to a delegate, which is the
 * DefaultTaskExecutor created with the instance.
 */
package com.jalverix.intensephotoeffect.executor;

public class AppExecutors extends TaskExecutor {
    private TaskExecutor defaultTaskExecutor = new DefaultTaskExecutor();
    /**
     * Every override goes through delegate, which starts as the same object as defaultTaskExecutor.
     */
    private TaskExecutor delegate = defaultTaskExecutor;
    private static volatile AppExecutors instance;

    private AppExecutors() {
    }

    // Lazily created singleton with double-checked locking
    public static AppExecutors getInstance() {
        // This is the fast path without locking. Because instance is volatile, a reader sees a
        // fully constructed object, and the second check inside the lock stops two threads from
        // creating separate instances.
        if (instance != null) {
            return instance;
        }

        synchronized (AppExecutors.class) {
            if (instance == null) {
                instance = new AppExecutors();
            }
            return instance;
        }
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
