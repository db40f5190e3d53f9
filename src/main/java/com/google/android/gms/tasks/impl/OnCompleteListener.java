package com.google.android.gms.tasks.impl;

/**
 * Called on success, failure or cancel alike; the task is passed to be inspected.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
