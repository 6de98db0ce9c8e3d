/*
 * Dagger Android injector for WinningAnimationFragment, with a factory that creates the injector
 * for a given instance.
 */
package unnamed;

import com.fenlanix.android.Jackpot.fragment.WinningAnimationFragment;

import dagger.android.AndroidInjector;

/**
 * Injector for {@link WinningAnimationFragment}.
 */
public interface WinningAnimationFragmentSubcomponent extends AndroidInjector<WinningAnimationFragment> {

    interface Factory extends AndroidInjector.Factory {
        @Override
        AndroidInjector create(Object instance);
    }
}
