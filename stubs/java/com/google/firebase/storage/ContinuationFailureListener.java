package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Part of the Firebase Storage stand-in, beside ContinuationSuccessListener: forwards the failure
 * of the task that a continuation returned to ContinuationListener's completion target.
 */
final class ContinuationFailureListener implements OnFailureListener {
    private ContinuationListener parent;

    ContinuationFailureListener(ContinuationListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onFailure(Exception e) {
        this.parent.completionSource.setException(e);
    }
}
