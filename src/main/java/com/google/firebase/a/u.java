package com.google.firebase.a;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

// Runs the continuation and forwards the outcome of the task it returns.
final class u implements OnCompleteListener {
    private i c;
    private Continuation b;

    final TaskCompletionSource a;

    /**
     * Keeps the task, the continuation to run on it, and the target that receives the final
     * outcome.
     */
    u(i task, Continuation continuation, TaskCompletionSource completionSource) {
        this.c = task;
        this.b = continuation;
        this.a = completionSource;
    }

    @Override
    public final void onComplete(Task task) {
        Task task2;
        try {
            // Any exception the continuation throws ends here, and the returned task is never
            // reached.
            task2 = (Task) this.b.then(this.c);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException is unwrapped so its Exception cause is reported; a cause that is not an
            // Exception keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.a.setException((Exception) e.getCause());
                return;
            } else {
                this.a.setException(e);
                return;
            }
        } catch (Exception e2) {
            this.a.setException(e2);
            return;
        }
        if (!this.a.getTask().isComplete()) {
            // A null result from the continuation is reported as a failure instead of being used.
            if (task2 == null) {
                this.a.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            task2.addOnSuccessListener(new v(this));
            task2.addOnFailureListener(new w(this));
        }
    }
}
