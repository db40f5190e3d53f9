/*
 * Wraps an OnCompleteListener and, for any finished task whatever its outcome, posts a
 * CompleteNotifier to the given executor unless the listener was already set to null.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class CompleteListenerRegistration<TResult> implements TaskCompletionListener<TResult> {
    private final Executor executor;
    OnCompleteListener<TResult> listener;
    final Object lock = new Object();

    public CompleteListenerRegistration(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // The executor call sits outside the lock, so the lock is not held while the notifier is
        // queued or run.
        this.executor.execute(new CompleteNotifier(this, task));
    }
}
