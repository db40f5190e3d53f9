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

    @Override // com.google.android.gms.tasks.OnCanceledListener
    public final void onCanceled() {
        this.taskSource.cancel();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(TContinuationResult result) {
        this.taskSource.setResult(result);
    }

    @Override // com.google.android.gms.tasks.TaskCompletionListener
    public final void onComplete(Task<TResult> task) {
        this.executor.execute(new ChainedTaskRunnable(this, task));
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        this.taskSource.setException(e);
    }
}
