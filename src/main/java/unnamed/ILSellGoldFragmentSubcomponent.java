/*
 * Dagger subcomponent whose nested Factory lets dagger.android build an AndroidInjector that
 * injects ILSellGoldFragment instances.
 */
package unnamed;

import com.fenlanix.android.digitalGold.fragment.ILSellGoldFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent()
public interface ILSellGoldFragmentSubcomponent extends AndroidInjector<ILSellGoldFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ILSellGoldFragment> {}
}
