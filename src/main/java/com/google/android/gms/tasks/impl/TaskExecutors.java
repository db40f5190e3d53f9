package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    // Runs each command at once on the calling thread.
    public static final Executor INLINE = Runnable::run;

    private TaskExecutors() {
    }
}
