package com.google.android.gms.tasks.impl;

/**
 * Called for a canceled task; nothing is passed to it.
 */
public interface OnCanceledListener {
    void onCanceled();
}
