/*
 * Declares the Dagger Android injector for PLEmptyFragment, whose factory creates it from an
 * instance.
 */
package unnamed;

import com.fenlanix.android.plRevamp.ui.PLEmptyFragment;

import dagger.android.AndroidInjector;

public interface PLEmptyFragmentComponent extends AndroidInjector<PLEmptyFragment> {
    interface Factory extends AndroidInjector.Factory {
        @Override
        AndroidInjector create(Object p0);
    }
}
