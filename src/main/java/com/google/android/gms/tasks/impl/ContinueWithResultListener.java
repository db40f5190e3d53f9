package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

/**
 * Runs the continuation on the given executor once the source task completes, and puts the outcome
 * into taskSource.
 */
final class ContinueWithResultListener<TResult, TContinuationResult> implements TaskCompletionListener<TResult> {
    /**
     * Package-visible because ContinueWithRunnable, which is handed this listener, reads the
     * continuation and taskSource.
     */
    final Continuation<TResult, TContinuationResult> continuation;
    private final Executor executor;
    final TaskSource<TContinuationResult> taskSource;

    public ContinueWithResultListener(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        // The continuation never runs inline here; it runs on the executor given at construction.
        this.executor.execute(new ContinueWithRunnable(this, task));
    }
}
