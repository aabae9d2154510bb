/*
 * Adapts a continuation over a storage task into a completion listener. When notified, it runs the
 * continuation on the StorageTask held since construction and then follows the Task that the
 * continuation returns. Anything the continuation throws goes straight to the shared
 * TaskCompletionSource. Otherwise, success and failure listeners built around this object are
 * attached to the returned task.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Runs the continuation and forwards the outcome of the task it returns.
final class ContinuationListener implements OnCompleteListener {
    private StorageTask storageTask;
    private Continuation continuation;

    /**
     * Package-visible, unlike the other fields, and the only outcome channel: every path in
     * onComplete either sets it or passes this object to listeners on the returned task.
     */
    final TaskCompletionSource completionSource;

    ContinuationListener(StorageTask task, Continuation continuation,
                         TaskCompletionSource completionSource) {
        this.storageTask = task;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(Task task) {
        Task returnedTask;
        try {
            // The task argument is ignored; the continuation always receives the storageTask
            // stored at construction.
            returnedTask = (Task) this.continuation.then(this.storageTask);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped so its Exception cause is reported; a cause that is not an
            // Exception keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.completionSource.setException((Exception) e.getCause());
                return;
            } else {
                this.completionSource.setException(e);
                return;
            }
        } catch (Exception e) {
            this.completionSource.setException(e);
            return;
        }
        // Nothing is wired up once the source already has an outcome. A null returned task becomes
        // a NullPointerException failure rather than a crash when listeners are added.
        if (!this.completionSource.getTask().isComplete()) {
            if (returnedTask == null) {
                this.completionSource.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            returnedTask.addOnSuccessListener(new ContinuationSuccessListener(this));
            returnedTask.addOnFailureListener(new ContinuationFailureListener(this));
        }
    }
}
