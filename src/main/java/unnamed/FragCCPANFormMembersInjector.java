/*
 * Performs Dagger member injection for FragCCPANForm. Each injectMembers call takes one value from
 * each of the four providers and assigns it to a fragment field. The static helpers write the
 * fields directly, so those fields must be accessible from this package. The mapping goes by
 * helper, not by name: the data source fills pinCodeSource and the repository fills sessionHelper.
 */
package unnamed;

import android.app.Application;

import com.fenlanix.android.newCC.FragCCPANForm;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FragCCPANFormMembersInjector implements MembersInjector<FragCCPANForm> {
  private final Provider<Application> applicationProvider;

  private final Provider<ComponentServices> dataSourceProvider;

  private final Provider<DispatchingAndroidInjector<Object>> injectorProvider;

  private final Provider<NetworkClient> repositoryProvider;

  /**
   * Only stores the providers; nothing is fetched from them until injectMembers runs.
   */
  public FragCCPANFormMembersInjector(Provider<Application> applicationProvider,
      Provider<ComponentServices> dataSourceProvider,
      Provider<DispatchingAndroidInjector<Object>> injectorProvider,
      Provider<NetworkClient> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.injectorProvider = injectorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FragCCPANForm> create(Provider<Application> applicationProvider,
      Provider<ComponentServices> dataSourceProvider,
      Provider<DispatchingAndroidInjector<Object>> injectorProvider,
      Provider<NetworkClient> repositoryProvider) {
    return new FragCCPANFormMembersInjector(applicationProvider, dataSourceProvider, injectorProvider, repositoryProvider);
  }

  /**
   * Fills the fields in the order shown. get is called on each provider at every injection, so
   * whether objects are shared depends on the provider's scope.
   */
  @Override
  public void injectMembers(FragCCPANForm instance) {
    injectApplication(instance, applicationProvider.get());
    injectDataSource(instance, dataSourceProvider.get());
    injectChildInjector(instance, injectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectApplication(FragCCPANForm instance, Application applicationProperty) {
    instance.application = applicationProperty;
  }

  public static void injectDataSource(FragCCPANForm instance, ComponentServices dataSourceProperty) {
    instance.pinCodeSource = dataSourceProperty;
  }

  public static void injectChildInjector(FragCCPANForm instance,
      DispatchingAndroidInjector<Object> injectorProperty) {
    instance.injector = injectorProperty;
  }

  public static void injectRepository(FragCCPANForm instance, NetworkClient repositoryProperty) {
    instance.sessionHelper = repositoryProperty;
  }
}
