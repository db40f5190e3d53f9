/*
 * Runnable that passes the task's result to the OnSuccessListener while holding the registration's
 * lock, skipping the call if the listener was set to null between posting and running.
 */
package com.google.android.gms.tasks.impl;

final class SuccessNotifier<TResult> implements Runnable {
    private final SuccessListenerRegistration<TResult> registration;
    private final Task<TResult> task;

    SuccessNotifier(SuccessListenerRegistration<TResult> registration, Task<TResult> task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onSuccess(this.task.getResult());
            }
        }
    }
}
