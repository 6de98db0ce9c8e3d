package unnamed;

import com.bumptech.glide.RequestManager;
import com.fenlanix.android.application.ZSBaseApplication;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Provider;

public final class ZSBaseApplicationInjector implements MembersInjector<ZSBaseApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<RequestManager> sessionManagerProvider;

  public ZSBaseApplicationInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> sessionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<ZSBaseApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<RequestManager> sessionManagerProvider) {
    return new ZSBaseApplicationInjector(androidInjectorProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(ZSBaseApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  public static void injectSessionManager(ZSBaseApplication instance, RequestManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
