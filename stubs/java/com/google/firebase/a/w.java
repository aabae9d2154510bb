package com.google.firebase.a;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Part of the Firebase Storage stand-in, beside u and v: forwards the failure of the task that a
 * continuation returned to u's completion target.
 */
final class w implements OnFailureListener {
    private u a;

    w(u parent) {
        this.a = parent;
    }

    @Override
    public final void onFailure(Exception e) {
        this.a.a.setException(e);
    }
}
