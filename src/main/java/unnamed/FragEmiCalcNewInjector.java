package unnamed;

import com.fenlanix.android.emiCal.fragment.FragEmiCalcNew;

import dagger.android.DispatchingAndroidInjector;

/**
 * Writes each dependency straight into a FragEmiCalcNew field. Those fields must be public,
 * because this class sits in another package.
 */
public final class FragEmiCalcNewInjector implements InstanceInjector<FragEmiCalcNew> {
  public static void injectFirstDependency(FragEmiCalcNew instance, UserSessionManager firstDependency) {
    instance.sessionManager = firstDependency;
  }

  public static void injectSecondDependency(FragEmiCalcNew instance, ViewModelProviderFactory secondDependency) {
    instance.viewModelFactory = secondDependency;
  }

  public static void injectAndroidInjector(FragEmiCalcNew instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.injector = androidInjector;
  }
}
