/*
 * Runnable that passes the finished task's exception to the OnFailureListener, under the
 * registration's lock and only if the listener is still set. FailureListenerRegistration posts it
 * only for tasks that are neither successful nor canceled.
 */
package com.google.android.gms.tasks.impl;

final class FailureNotifier<TResult> implements Runnable {
    private final FailureListenerRegistration<TResult> registration;
    private final Task<TResult> task;

    FailureNotifier(FailureListenerRegistration<TResult> registration, Task<TResult> task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onFailure(this.task.getException());
            }
        }
    }
}
