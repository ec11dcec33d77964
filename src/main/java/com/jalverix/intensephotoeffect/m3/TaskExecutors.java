package com.jalverix.intensephotoeffect.m3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Provides the {@link Executor}s used for {@link Task} listeners.
 */
public final class TaskExecutors {
    /**
     * An {@link Executor} that runs {@link Task} listeners on the main thread.
     */
    public static final Executor mainThreadExecutor;

    static {
        // Listeners added without an executor run here, after the current main-thread message, so
        // they may touch views.
        mainThreadExecutor = new MainThreadExecutor();
    }

    static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so execute can be called from any thread and never runs the
         * command inline.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {
        }

        public final void execute(Runnable command) {
            this.handler.post(command);
        }
    }
}
