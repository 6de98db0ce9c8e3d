package unnamed;

import com.fenlanix.android.application.ZSBaseApplication;

public final class ZSBaseApplicationInjector implements MembersInjector<ZSBaseApplication> {

  public static void injectSessionManager(ZSBaseApplication instance, ImageLoader sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUserSession(ZSBaseApplication instance, PrefsUtil userSession) {
    instance.preferences = userSession;
  }
}
