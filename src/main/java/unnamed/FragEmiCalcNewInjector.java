/*
 * Dagger members injector that sets three fields on a FragEmiCalcNew: a UserSessionManager, a
 * ViewModelProviderFactory and a DispatchingAndroidInjector. The providers are stored at
 * construction. injectMembers asks each one for a value at injection time and passes it to the
 * matching static inject method, and each of these methods can also be called on its own.
 */
package unnamed;

import com.fenlanix.android.emiCal.fragment.FragEmiCalcNew;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.android.DispatchingAndroidInjector;

public final class FragEmiCalcNewInjector implements MembersInjector<FragEmiCalcNew> {

  private final Provider<UserSessionManager> firstDependencyProvider;

  private final Provider<ViewModelProviderFactory> secondDependencyProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public FragEmiCalcNewInjector(Provider<UserSessionManager> firstDependencyProvider, Provider<ViewModelProviderFactory> secondDependencyProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.firstDependencyProvider = firstDependencyProvider;
    this.secondDependencyProvider = secondDependencyProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<FragEmiCalcNew> create(Provider<UserSessionManager> firstDependencyProvider, Provider<ViewModelProviderFactory> secondDependencyProvider, Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new FragEmiCalcNewInjector(firstDependencyProvider, secondDependencyProvider, androidInjectorProvider);
  }

  @Override
  public void injectMembers(FragEmiCalcNew instance) {
    // Each provider's get is called once per injection, in field order.
    injectFirstDependency(instance, firstDependencyProvider.get());
    injectSecondDependency(instance, secondDependencyProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  /**
   * Writes the field directly, so that field must be accessible from this package.
   */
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
