package unnamed;

import com.fenlanix.android.application.ZSBaseApplication;
import dagger.MembersInjector;

public final class ZSBaseApplicationInjector implements MembersInjector<ZSBaseApplication> {

  public static void injectSessionManager(ZSBaseApplication instance, ImageLoader sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUserSession(ZSBaseApplication instance, PrefsUtil userSession) {
    instance.preferences = userSession;
  }
}
