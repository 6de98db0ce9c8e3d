/*
 * Dagger Android subcomponent that injects a JackpotDashboard, with a Factory that creates it from
 * an instance.
 */
package unnamed;

import com.fenlanix.android.Jackpot.fragment.JackpotDashboard;

import dagger.android.AndroidInjector;

public interface JackpotDashboardSubcomponent extends AndroidInjector<JackpotDashboard> {

  interface Factory extends AndroidInjector.Factory {
    @Override
    AndroidInjector create(Object instance);
  }
}
