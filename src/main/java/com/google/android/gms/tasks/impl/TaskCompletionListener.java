package com.google.android.gms.tasks.impl;

interface TaskCompletionListener<TResult> {
    void onComplete(Task<TResult> task);
}
