package com.jalverix.intensephotoeffect.m3;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} that runs each command directly on the calling thread.
 */
final class DirectExecutor implements Executor {
    /**
     * Runs the command synchronously, inside the caller's stack and any locks the caller holds.
     */
    @Override
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
