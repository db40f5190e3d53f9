package com.google.android.gms.tasks.impl;

/**
 * Called with the result of a successful task.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
