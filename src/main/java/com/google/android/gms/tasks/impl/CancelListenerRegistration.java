/*
 * Wraps an OnCanceledListener so that it runs on its own executor, and only when a finished task
 * was canceled.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class CancelListenerRegistration<TResult> implements TaskCompletionListener<TResult> {
    private final Executor executor;
    OnCanceledListener listener;
    final Object lock = new Object();

    public CancelListenerRegistration(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isCanceled()) {
            // This is the same lock CancelNotifier takes, so a listener set to null under it is
            // skipped both here and when the notifier later runs.
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new CancelNotifier(this));
        }
    }
}
