/*
 * Wraps an OnSuccessListener, which may accept any supertype of the result, and posts a
 * SuccessNotifier to the executor only when the finished task succeeded. Failed and canceled tasks
 * are ignored, as is a listener already set to null under the lock.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class SuccessListenerRegistration<TResult> implements TaskCompletionListener<TResult> {
    private final Executor executor;
    OnSuccessListener<? super TResult> listener;
    final Object lock = new Object();

    public SuccessListenerRegistration(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (this.lock) {
                if (this.listener == null) {
                    return;
                }
            }
            this.executor.execute(new SuccessNotifier(this, task));
        }
    }
}
