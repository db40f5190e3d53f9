package com.google.android.gms.tasks.impl;

// Thrown by getResult() of a failed task; the cause is the task's exception.
public final class RuntimeExecutionException extends RuntimeException {
    /**
     * The cause is kept as given, so getCause() returns the task's exception.
     */
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
