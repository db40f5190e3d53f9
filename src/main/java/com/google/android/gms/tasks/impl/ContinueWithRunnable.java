/*
 * Runs a continuation that takes the finished task and returns a plain value, then settles the
 * listener's taskSource with that value or with the failure.
 */
package com.google.android.gms.tasks.impl;

final class ContinueWithRunnable implements Runnable {
    private final ContinueWithResultListener listener;
    private final Task task;

    ContinueWithRunnable(ContinueWithResultListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled source cancels the dependent task without calling the continuation at all.
        if (this.task.isCanceled()) {
            this.listener.taskSource.cancel();
            return;
        }
        Object result;
        try {
            result = this.listener.continuation.then(this.task);
        } catch (RuntimeExecutionException e) {
            // The cause is unwrapped when it is an Exception; an Error or null cause leaves the
            // wrapper itself as the failure.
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
        // A null value is stored as it is here, while the runnables that expect a task fail on
        // null.
        this.listener.taskSource.setResult(result);
    }
}
