/*
 * Performs Dagger members injection for FragAdditionalInfoSBI. Four providers are kept, and
 * injectMembers takes one value from each and assigns it to a field of the fragment. The static
 * inject methods each set a single field and can also be called on their own. Field names differ
 * from parameter names: the session manager goes into viewModelFactory and the repository into
 * formHelper.
 */
package unnamed;

import android.app.Application;

import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoSBI;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class AdditionalInfoSbiInjector implements MembersInjector<FragAdditionalInfoSBI> {
  private final Provider<Application> applicationProvider;

  private final Provider<ComponentServices> sessionManagerProvider;

  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<NetworkClient> repositoryProvider;

  public AdditionalInfoSbiInjector(Provider<Application> applicationProvider,
      Provider<ComponentServices> sessionManagerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkClient> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FragAdditionalInfoSBI> create(Provider<Application> applicationProvider,
      Provider<ComponentServices> sessionManagerProvider,
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<NetworkClient> repositoryProvider) {
    // Static factory with the same effect as calling the constructor with the same four providers.
    return new AdditionalInfoSbiInjector(applicationProvider, sessionManagerProvider, androidInjectorProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(FragAdditionalInfoSBI instance) {
    // Each get() runs at injection time, so a provider that builds new instances gives every
    // injected fragment its own value.
    injectApplication(instance, applicationProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectApplication(FragAdditionalInfoSBI instance, Application application) {
    instance.application = application;
  }

  public static void injectSessionManager(FragAdditionalInfoSBI instance,
      ComponentServices sessionManager) {
    // The ComponentServices value is stored in viewModelFactory.
    instance.viewModelFactory = sessionManager;
  }

  public static void injectAndroidInjector(FragAdditionalInfoSBI instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.dispatchingInjector = androidInjector;
  }

  public static void injectRepository(FragAdditionalInfoSBI instance, NetworkClient repository) {
    // The NetworkClient value is stored in formHelper.
    instance.formHelper = repository;
  }
}
