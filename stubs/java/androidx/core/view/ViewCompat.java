package androidx.core.view;

import android.view.View;

/**
 * Stand-in for AndroidX core's ViewCompat, which FoldingCell 1.2.3 calls while it folds and
 * unfolds. The served androidx.core aar can't be built beside the support library 28 (their
 * resources clash), so this holds the one member FoldingCell calls, handed on to the platform.
 */
public class ViewCompat {

    public static void setHasTransientState(View view, boolean hasTransientState) {
        view.setHasTransientState(hasTransientState);
    }
}
