package androidx.core.view;

import android.view.View;

/**
 * Stand-in for AndroidX core's ViewCompat, as far as FoldingCell 1.2.3 (built against AndroidX)
 * calls it while it folds and unfolds. AndroidX core can't join this build: its resources clash
 * with the support library's. On the API levels the app runs on, the platform does the work.
 */
public class ViewCompat {

    public static void setHasTransientState(View view, boolean hasTransientState) {
        view.setHasTransientState(hasTransientState);
    }
}
