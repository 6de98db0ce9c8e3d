/*
 * Sets the DispatchingAndroidInjector field on an InjectTarget instance, storing the given
 * injector directly without any checks.
 */
package unnamed;

import dagger.android.DispatchingAndroidInjector;

public final class AndroidInjectorMembersInjector
    implements FieldInjector<InjectTarget> {

  public static void injectAndroidInjector(InjectTarget instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
