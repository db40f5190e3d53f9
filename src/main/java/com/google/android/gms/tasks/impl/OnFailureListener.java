package com.google.android.gms.tasks.impl;

/**
 * Called with the very exception the task failed with.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
