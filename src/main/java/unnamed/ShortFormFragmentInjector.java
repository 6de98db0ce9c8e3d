package unnamed;

import com.fenlanix.android.digitalGold.fragment.IlGoldShortFormFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for the gold short-form fragment. create receives the fragment instance.
 */
public interface ShortFormFragmentInjector extends AndroidInjector<IlGoldShortFormFragment> {

    interface Factory extends AndroidInjector.Factory {
        @Override
        AndroidInjector create(Object instance);
    }
}
