/*
 * Performs Dagger member injection for PqReferenceDetailsFrag. Each injectMembers call fetches one
 * value from each of three providers and assigns it directly to a fragment field. The
 * UserSessionManager from preferencesProvider is stored in the referenceStore field, and the
 * factory goes to viewModelProvidersFactory.
 */
package unnamed;

import com.fenlanix.android.plStepper.ui.PqReferenceDetailsFrag;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PqReferenceDetailsFragMembersInjector implements MembersInjector<PqReferenceDetailsFrag> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProviderFactory> viewModelFactoryProvider;

  private final Provider<UserSessionManager> preferencesProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs, so a provider that
   * fails to supply a value does so at that point.
   */
  public PqReferenceDetailsFragMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryProvider,
      Provider<UserSessionManager> preferencesProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PqReferenceDetailsFrag> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProviderFactory> viewModelFactoryProvider,
      Provider<UserSessionManager> preferencesProvider) {
    return new PqReferenceDetailsFragMembersInjector(androidInjectorProvider, viewModelFactoryProvider, preferencesProvider);
  }

  /**
   * Injects the view model factory before the session manager. This follows the constructor's
   * parameter order, not the order of the static helpers below.
   */
  @Override
  public void injectMembers(PqReferenceDetailsFrag instance) {
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAndroidInjector(PqReferenceDetailsFrag instance,
      DispatchingAndroidInjector<Object> dispatchingAndroidInjectorProperty) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjectorProperty;
  }

  public static void injectPreferences(PqReferenceDetailsFrag instance,
      UserSessionManager referenceStoreProperty) {
    instance.referenceStore = referenceStoreProperty;
  }

  public static void injectViewModelFactory(PqReferenceDetailsFrag instance,
      ViewModelProviderFactory viewModelProvidersFactoryProperty) {
    instance.viewModelProvidersFactory = viewModelProvidersFactoryProperty;
  }
}
