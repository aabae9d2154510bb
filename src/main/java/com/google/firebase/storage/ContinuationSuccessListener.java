/*
 * Passes a successful result on to the parent listener's completion source, which then completes
 * with that same value.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;

final class ContinuationSuccessListener implements OnSuccessListener {
    /**
     * The parent that owns the completion source; only the constructor sets it.
     */
    private ContinuationListener parent;

    ContinuationSuccessListener(ContinuationListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        this.parent.completionSource.setResult(result);
    }
}
