package com.google.android.gms.tasks.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

// The task that a producer completes once with setResult, setException or cancel.
public final class TaskSource<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<TaskCompletionListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        synchronized (this.lock) {
            checkNotComplete();
            this.result = result;
            this.complete = true;
        }
        notifyListeners();
    }

    public void setException(Exception exception) {
        synchronized (this.lock) {
            checkNotComplete();
            this.exception = exception;
            this.complete = true;
        }
        notifyListeners();
    }

    // Returns false when the task was already complete.
    public boolean cancel() {
        synchronized (this.lock) {
            if (this.complete) {
                return false;
            }
            this.canceled = true;
            this.complete = true;
        }
        notifyListeners();
        return true;
    }

    @Override
    public boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && !this.canceled && this.exception == null;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (this.lock) {
            if (!this.complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (this.canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (this.exception != null) {
                throw new RuntimeExecutionException(this.exception);
            }
            return this.result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return register(new SuccessListenerRegistration<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return register(new FailureListenerRegistration<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return register(new CancelListenerRegistration<>(executor, listener));
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return register(new CompleteListenerRegistration<>(executor, listener));
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        TaskSource<TContinuationResult> next = new TaskSource<>();
        register(new ContinueWithResultListener<>(executor, continuation, next));
        return next;
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        TaskSource<TContinuationResult> next = new TaskSource<>();
        register(new ContinueWithListener<>(executor, continuation, next));
        return next;
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation) {
        TaskSource<TContinuationResult> next = new TaskSource<>();
        register(new ChainedTaskListener<>(executor, continuation, next));
        return next;
    }

    private void checkNotComplete() {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    // Keeps the listener until the task completes, or calls it at once if it already has.
    private Task<TResult> register(TaskCompletionListener<TResult> listener) {
        synchronized (this.lock) {
            if (!this.complete) {
                this.listeners.add(listener);
                return this;
            }
        }
        listener.onComplete(this);
        return this;
    }

    private void notifyListeners() {
        List<TaskCompletionListener<TResult>> pending;
        synchronized (this.lock) {
            pending = new ArrayList<>(this.listeners);
            this.listeners.clear();
        }
        for (TaskCompletionListener<TResult> listener : pending) {
            listener.onComplete(this);
        }
    }
}
