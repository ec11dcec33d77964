package com.jalverix.intensephotoeffect.m3;

/**
 * Base class for Task runtime exceptions.
 */
public abstract class TaskRuntimeException extends RuntimeException {
    /**
     * Create a new TaskRuntimeException with the given message.
     */
    public TaskRuntimeException(String message) {
        super(message);
    }

    /**
     * Create a new TaskRuntimeException with the given cause
     */
    public TaskRuntimeException(Throwable cause) {
        // Unchecked, so getResult callers need no throws clause. The message comes from
        // cause.toString().
        super(cause);
    }
}
