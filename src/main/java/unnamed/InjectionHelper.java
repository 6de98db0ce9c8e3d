package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjection;
import dagger.android.support.AndroidSupportInjection;

/**
 * The one call the app's screens make to get their fields injected: an activity through the
 * application's injector, a fragment through the injector of its nearest host (parent fragment,
 * activity, then application) that has one.
 */
public final class InjectionHelper {

    private InjectionHelper() {
    }

    public static void inject(Activity activity) {
        AndroidInjection.inject(activity);
    }

    public static void inject(Fragment fragment) {
        AndroidSupportInjection.inject(fragment);
    }
}
