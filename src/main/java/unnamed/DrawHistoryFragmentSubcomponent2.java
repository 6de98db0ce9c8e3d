/*
 * Dagger subcomponent for injecting a DrawHistoryFragment, with a Factory whose create takes the
 * instance and returns a raw AndroidInjector.
 */
package unnamed;

import com.fenlanix.android.Jackpot.fragment.DrawHistoryFragment;

import dagger.android.AndroidInjector;

public interface DrawHistoryFragmentSubcomponent2 extends AndroidInjector<DrawHistoryFragment> {

  interface Factory extends AndroidInjector.Factory {
    @Override
    AndroidInjector create(Object instance);
  }
}
