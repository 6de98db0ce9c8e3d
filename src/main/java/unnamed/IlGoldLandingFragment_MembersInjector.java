/*
 * Field injector for IlGoldLandingFragment in the Dagger style. It keeps one Provider per
 * dependency and, on injectMembers, pulls a value from each and writes it into the matching field
 * of the fragment. create is a static factory taking the same arguments as the constructor. Each
 * inject method is static and sets a single field, so other code can inject one dependency without
 * an instance of this class.
 */
package unnamed;

import android.app.Application;

import com.fenlanix.android.digitalGold.fragment.IlGoldLandingFragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class IlGoldLandingFragment_MembersInjector implements MembersInjector<IlGoldLandingFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<ComponentServices> appRepositoryProvider;

  private final Provider<RemoteConfigManager> networkLoaderProvider;

  private final Provider<UserSessionManager> prefsUtilProvider;

  private final Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider;

  public IlGoldLandingFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<Application> applicationProvider, Provider<ComponentServices> appRepositoryProvider,
      Provider<RemoteConfigManager> networkLoaderProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.applicationProvider = applicationProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.networkLoaderProvider = networkLoaderProvider;
    this.prefsUtilProvider = prefsUtilProvider;
    this.viewModelProvidersFactoryProvider = viewModelProvidersFactoryProvider;
  }

  public static MembersInjector<IlGoldLandingFragment> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<Application> applicationProvider, Provider<ComponentServices> appRepositoryProvider,
      Provider<RemoteConfigManager> networkLoaderProvider, Provider<UserSessionManager> prefsUtilProvider,
      Provider<ViewModelProviderFactory> viewModelProvidersFactoryProvider) {
    return new IlGoldLandingFragment_MembersInjector(dispatchingAndroidInjectorProvider, applicationProvider,
        appRepositoryProvider, networkLoaderProvider, prefsUtilProvider, viewModelProvidersFactoryProvider);
  }

  @Override
  public void injectMembers(IlGoldLandingFragment instance) {
    // Fields are filled in this order, with get() called once per field on every injection;
    // whether a provider returns a shared or a new object depends on that provider.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectApplication(instance, applicationProvider.get());
    // injectHandler writes the appRepository field from the ComponentServices provider.
    injectHandler(instance, appRepositoryProvider.get());
    injectNetworkLoader(instance, networkLoaderProvider.get());
    injectPrefsUtil(instance, prefsUtilProvider.get());
    injectViewModelProvidersFactory(instance, viewModelProvidersFactoryProvider.get());
  }

  /**
   * These setters assign the fragment's fields directly from another package, so those fields must
   * be public; any null passed in is stored as given.
   */
  public static void injectDispatchingAndroidInjector(IlGoldLandingFragment instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.androidInjector = dispatchingAndroidInjector;
  }

  public static void injectApplication(IlGoldLandingFragment instance, Application application) {
    instance.application = application;
  }

  public static void injectHandler(IlGoldLandingFragment instance, ComponentServices appRepository) {
    instance.appRepository = appRepository;
  }

  public static void injectNetworkLoader(IlGoldLandingFragment instance, RemoteConfigManager networkLoader) {
    instance.networkLoader = networkLoader;
  }

  public static void injectPrefsUtil(IlGoldLandingFragment instance, UserSessionManager prefsUtil) {
    instance.prefsUtil = prefsUtil;
  }

  public static void injectViewModelProvidersFactory(IlGoldLandingFragment instance,
      ViewModelProviderFactory viewModelProvidersFactory) {
    instance.viewModelProvidersFactory = viewModelProvidersFactory;
  }
}
