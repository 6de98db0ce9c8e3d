package unnamed;

import android.app.Application;

import com.fenlanix.android.newCC.additionaldetails.FragAdditionalInfoSBI;

import dagger.android.DispatchingAndroidInjector;

public final class AdditionalInfoSbiInjector implements FieldInjector<FragAdditionalInfoSBI> {
  /**
   * Each setter writes one field directly without checks, so all of them must run before the
   * fragment reads these fields.
   */
  public static void injectApplication(FragAdditionalInfoSBI instance, Application application) {
    instance.application = application;
  }

  public static void injectSessionManager(FragAdditionalInfoSBI instance,
      ComponentServices sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectAndroidInjector(FragAdditionalInfoSBI instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectRepository(FragAdditionalInfoSBI instance, NetworkClient repository) {
    instance.repository = repository;
  }
}
