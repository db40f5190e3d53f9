/*
 * Runnable that hands the finished task to the OnCompleteListener on the executor's thread,
 * holding the registration's lock so that a listener set to null before the run is skipped.
 */
package com.google.android.gms.tasks.impl;

final class CompleteNotifier<TResult> implements Runnable {
    private final CompleteListenerRegistration<TResult> registration;
    private final Task<TResult> task;

    CompleteNotifier(CompleteListenerRegistration<TResult> registration, Task<TResult> task) {
        this.registration = registration;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onComplete(this.task);
            }
        }
    }
}
