package com.jalverix.intensephotoeffect.m3;

/**
 * Thrown by getResult, wrapping the exception the Task completed with.
 */
public class TaskExecutionException extends TaskRuntimeException {
    /**
     * Creates a TaskExecutionException with the given cause.
     */
    public TaskExecutionException(Throwable cause) {
        super(cause);
    }
}
