/*
 * Dagger members injector for ZSBaseApplication. Each injectMembers call reads both providers. The
 * dispatching Android injector is set through DaggerApplication_MembersInjector, and the Picasso
 * instance goes into the sessionManager field through injectSessionManager, which can also be
 * called alone. The providers are dagger.internal.Provider, not javax.inject.Provider.
 */
package unnamed;

import com.squareup.picasso.Picasso;
import com.fenlanix.android.application.ZSBaseApplication;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

public final class ZSBaseApplicationInjector implements MembersInjector<ZSBaseApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Picasso> sessionManagerProvider;

  public ZSBaseApplicationInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Picasso> sessionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ZSBaseApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Picasso> sessionManagerProvider) {
    return new ZSBaseApplicationInjector(androidInjectorProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ZSBaseApplication instance) {
    // The Android injector is set first, through the library's injector for the DaggerApplication
    // base.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  /**
   * Despite the field's name, sessionManager receives the Picasso instance.
   */
  public static void injectSessionManager(ZSBaseApplication instance, Picasso sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
