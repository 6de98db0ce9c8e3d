package unnamed;

import android.app.Application;

import com.fenlanix.android.digitalGold.fragment.IlGoldLandingFragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Static setters that each assign one dependency straight to an IlGoldLandingFragment field, with
 * no null check. Names differ from fields in places: injectHandler sets appRepository, and
 * injectNetworkLoader takes a RemoteConfigManager.
 */
public final class IlGoldLandingFragment_MembersInjector implements FieldInjector<IlGoldLandingFragment> {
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
