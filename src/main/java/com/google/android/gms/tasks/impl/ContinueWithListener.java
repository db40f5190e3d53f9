/*
 * Links a source task to a dependent task through a continuation that receives the whole finished
 * task, whatever its outcome, and returns another task. onComplete posts a
 * ContinueWithTaskRunnable, which attaches this object to that returned task. Its success, failure
 * or cancel then settles taskSource through onSuccess, onFailure or onCanceled. The continuation
 * and taskSource fields are package-private so the runnable can reach them.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.Executor;

final class ContinueWithListener<TResult, TContinuationResult> implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, TaskCompletionListener<TResult> {
    final Continuation<TResult, Task<TContinuationResult>> continuation;
    private final Executor executor;
    final TaskSource<TContinuationResult> taskSource;

    public ContinueWithListener(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskSource<TContinuationResult> taskSource) {
        this.executor = executor;
        this.continuation = continuation;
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
        this.executor.execute(new ContinueWithTaskRunnable(this, task));
    }

    @Override
    public final void onFailure(Exception e) {
        this.taskSource.setException(e);
    }
}
