/*
 * Carries out the work that ChainedTaskListener posts: it feeds the source task's result to the
 * success continuation and routes every outcome back into that listener.
 */
package com.google.android.gms.tasks.impl;

import java.util.concurrent.CancellationException;

final class ChainedTaskRunnable implements Runnable {
    private final ChainedTaskListener listener;
    private final Task task;

    ChainedTaskRunnable(ChainedTaskListener listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        Task result;
        try {
            // If getResult or the continuation throws, the catch blocks below decide the dependent
            // task's outcome and the continuation's task is never wired.
            result = this.listener.successContinuation.then(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            // The RuntimeExecutionException is unwrapped so the dependent task fails with the
            // underlying Exception; a cause that is an Error or null keeps the wrapper itself as
            // the failure.
            if (e.getCause() instanceof Exception) {
                this.listener.onFailure((Exception) e.getCause());
            } else {
                this.listener.onFailure(e);
            }
            return;
        } catch (CancellationException e) {
            // A CancellationException cancels the dependent task instead of failing it.
            this.listener.onCanceled();
            return;
        } catch (Exception e) {
            this.listener.onFailure(e);
            return;
        }
        if (result == null) {
            this.listener.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            // The listener is attached for all three outcomes, so whichever one the returned task
            // ends with settles the dependent task.
            result.addOnSuccessListener(TaskExecutors.INLINE, this.listener);
            result.addOnFailureListener(TaskExecutors.INLINE, this.listener);
            result.addOnCanceledListener(TaskExecutors.INLINE, this.listener);
        }
    }
}
