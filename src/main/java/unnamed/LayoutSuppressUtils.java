/*
 * Suppresses or resumes layout on a ViewGroup on any API level: API 29 and up call suppressLayout
 * directly, and older levels try the same call but stop trying once the method is found missing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

/**
 * Compat for {@link android.view.ViewGroup#suppressLayout(boolean)}.
 */
public class LayoutSuppressUtils {
    /**
     * Shared by all callers and cleared on the first NoSuchMethodError, so later calls on older
     * levels skip the attempt.
     */
    public static boolean suppressLayoutSupported = true;

    public static ViewClickHandler createImpl(ViewGroup viewGroup) {
        return new ViewGroupClickHandler(viewGroup);
    }

    public static void suppressLayout(ViewGroup vg, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            vg.suppressLayout(suppress);
        } else {
            suppressLayoutReflective(vg, suppress);
        }

    }

    @SuppressLint("NewApi")
    public static void suppressLayoutReflective(ViewGroup vg, boolean suppress) {
        if (suppressLayoutSupported) {
            try {
                vg.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                suppressLayoutSupported = false;
            }
        }
    }
}
