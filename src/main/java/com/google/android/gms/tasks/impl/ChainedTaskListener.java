/*
 * Links a source task to a dependent task built through taskSource. When the source completes,
 * onComplete posts a ChainedTaskRunnable to the executor. That runnable runs successContinuation
 * and attaches this same object to the task it returns. The inner task's success, failure or
 * cancel then settles taskSource through onSuccess, onFailure or onCanceled, so the dependent task
 * ends the same way the chained work does.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class ChainedTaskListener<TResult, TContinuationResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, TaskCompletionListener<TResult> {
    private final Executor executor;
    final SuccessContinuation<TResult, TContinuationResult> successContinuation;
    private final TaskSource<TContinuationResult> taskSource;

    public ChainedTaskListener(Executor executor, SuccessContinuation<TResult, TContinuationResult> successContinuation, TaskSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.successContinuation = successContinuation;
        this.taskSource = taskSource;
    }

    @Override
    public final void onCanceled() {
        this.taskSource.cancel();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.taskSource.setResult(result);
    }

    @Override
    public final void onComplete(Task<TResult> task) {
        this.executor.execute(new ChainedTaskRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        this.taskSource.setException(e);
    }
}
