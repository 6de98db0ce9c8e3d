package unnamed;

import android.app.Application;

import com.fenlanix.android.newCC.FragCCPANForm;

import dagger.android.DispatchingAndroidInjector;
import dagger.MembersInjector;

/**
 * Dagger members injector for FragCCPANForm. Field names differ from method names:
 * injectDataSource sets pinCodeSource and injectRepository sets sessionHelper.
 */
public final class FragCCPANFormMembersInjector implements MembersInjector<FragCCPANForm> {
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
