/*
 * Passes main-thread posting, main-thread checks and disk-IO work to one androidx
 * DefaultTaskExecutor that each instance owns, so the app's TaskExecutor type runs on androidx's
 * threads.
 */
package com.jalverix.intensephotoeffect.executor;

/**
 * Hands every call on to androidx's DefaultTaskExecutor (a disk-IO pool and the main looper).
 */
public class DefaultTaskExecutor extends TaskExecutor {
    private final androidx.arch.core.executor.DefaultTaskExecutor executor =
            new androidx.arch.core.executor.DefaultTaskExecutor();

    @Override
    public void postToMainThread(Runnable task) {
        executor.postToMainThread(task);
    }

    @Override
    public boolean isMainThread() {
        return executor.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        executor.executeOnDiskIO(runnable);
    }
}
