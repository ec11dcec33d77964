package com.jalverix.intensephotoeffect.executor;

import java.util.concurrent.Executor;

/**
 * Singleton that passes every call to a DefaultTaskExecutor held in delegate.
 */
public class AppExecutors extends TaskExecutor {
    // Executors forwarding to the singleton; they are created but not kept.
    static {
        new Executor() {
            @Override
            public void execute(Runnable runnable) {
                AppExecutors.getInstance().executeOnDiskIO(runnable);
            }
        };
        new Executor() {
            @Override
            public void execute(Runnable runnable) {
                AppExecutors.getInstance().postToMainThread(runnable);
            }
        };
    }

    private TaskExecutor instion = new DefaultTaskExecutor();
    /**
     * Every override goes through delegate, which starts as the same object as instion.
     */
    private TaskExecutor delegate = instion;
    private static volatile AppExecutors instance;

    private AppExecutors() {
    }

    // Lazily created singleton with double-checked locking
    public static AppExecutors getInstance() {
        // Fast path without a lock. Because instance is volatile, other threads see the fully
        // built object.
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
