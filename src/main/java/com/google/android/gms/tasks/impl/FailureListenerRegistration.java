/*
 * Wraps an OnFailureListener and posts a FailureNotifier to the executor only for a task that
 * finished neither successfully nor canceled, so a cancellation is never reported as a failure. A
 * listener already set to null under the lock is skipped.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class FailureListenerRegistration<TResult> implements TaskCompletionListener<TResult> {
    private final Executor executor;
    OnFailureListener listener;
    final Object lock = new Object();

    public FailureListenerRegistration(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new FailureNotifier(this, task));
        }
    }
}
