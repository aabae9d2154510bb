package com.google.firebase.a;

import com.google.android.gms.b.d_2;

final class v implements d_2 {
    private u a;

    v(u parent) {
        this.a = parent;
    }

    @Override
    public final void onSuccess(Object result) {
        // Forwards the returned task's result to the parent's completion target.
        this.a.a.a(result);
    }
}
