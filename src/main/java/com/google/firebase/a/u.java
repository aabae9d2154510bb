package com.google.firebase.a;

import com.google.android.gms.b.a_2;
import com.google.android.gms.b.b_2;
import com.google.android.gms.b.e_2;
import com.google.android.gms.b.f;
import com.google.android.gms.b.g;

// Runs the continuation and forwards the outcome of the task it returns.
final class u implements b_2 {
    private i c;
    private a_2 b;

    final g a;

    /**
     * Keeps the task, the continuation to run on it, and the target that receives the final
     * outcome.
     */
    u(i task, a_2 continuation, g completionSource) {
        this.c = task;
        this.b = continuation;
        this.a = completionSource;
    }

    @Override
    public final void onComplete(f task) {
        f task2;
        try {
            // Any exception the continuation throws ends here, and the returned task is never
            // reached.
            task2 = (f) this.b.a(this.c);
        } catch (e_2 e) {
            // An e_2 is unwrapped so its Exception cause is reported; a cause that is not an
            // Exception keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                this.a.a((Exception) e.getCause());
                return;
            } else {
                this.a.a(e);
                return;
            }
        } catch (Exception e2) {
            this.a.a(e2);
            return;
        }
        if (!this.a.a().a()) {
            // A null result from the continuation is reported as a failure instead of being used.
            if (task2 == null) {
                this.a.a(new NullPointerException("Continuation returned null"));
                return;
            }
            task2.a(new v(this));
            task2.a(new w(this));
        }
    }
}
