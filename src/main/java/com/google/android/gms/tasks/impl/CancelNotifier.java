/*
 * Runnable posted by CancelListenerRegistration that calls onCanceled while holding the
 * registration's lock, checking the listener again because it may have been set to null after
 * posting.
 */
package com.google.android.gms.tasks.impl;

final class CancelNotifier implements Runnable {
    private final CancelListenerRegistration registration;

    CancelNotifier(CancelListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void run() {
        synchronized (this.registration.lock) {
            if (this.registration.listener != null) {
                this.registration.listener.onCanceled();
            }
        }
    }
}
