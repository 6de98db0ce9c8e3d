package unnamed;

import dagger.android.HasAndroidInjector;

/**
 * Host that injects the fragments it shows: every class that implements this name overrides
 * androidInjector() and none implements a form callback through it, so it is Dagger's
 * HasAndroidInjector under another name.
 */
public interface FormCompleteListener extends HasAndroidInjector {
}
