package com.google.firebase.a;

import com.google.android.gms.tasks.OnSuccessListener;

final class v implements OnSuccessListener {
    private u a;

    v(u parent) {
        this.a = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        // Forwards the returned task's result to the parent's completion target.
        this.a.a.setResult(result);
    }
}
