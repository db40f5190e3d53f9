/*
 * Runs a continuation that takes the whole finished task and returns another task, then wires the
 * listener to that task so the dependent task follows it.
 */
package com.google.android.gms.tasks.impl;

final class ContinueWithTaskRunnable implements Runnable {
    private final ContinueWithListener listener;
    private final Task task;

    ContinueWithTaskRunnable(ContinueWithListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        Task result;
        try {
            // The source task is not checked for cancellation first, so the continuation also sees
            // canceled tasks.
            result = (Task) this.listener.continuation.then(this.task);
        } catch (RuntimeExecutionException e) {
            // The cause is unwrapped when it is an Exception; an Error or null cause keeps the
            // wrapper as the failure.
            if (e.getCause() instanceof Exception) {
                this.listener.taskSource.setException((Exception) e.getCause());
            } else {
                this.listener.taskSource.setException(e);
            }
            return;
        } catch (Exception e) {
            this.listener.taskSource.setException(e);
            return;
        }
        if (result == null) {
            // A null task fails the dependent task with a NullPointerException through onFailure,
            // which passes it to taskSource.setException.
            this.listener.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            result.addOnSuccessListener(TaskExecutors.INLINE, this.listener);
            result.addOnFailureListener(TaskExecutors.INLINE, this.listener);
            result.addOnCanceledListener(TaskExecutors.INLINE, this.listener);
        }
    }
}
