/*
 * A Dagger AndroidInjector for ApplicationTrackerActivity, with a nested factory that creates an
 * injector from any instance.
 */
package unnamed;

import com.fenlanix.android.applicationTrackerNew.ApplicationTrackerActivity;

import dagger.android.AndroidInjector;

public interface ApplicationTrackerActivityInjector extends AndroidInjector<ApplicationTrackerActivity> {

  public interface Builder extends AndroidInjector.Factory {
    @Override
    AndroidInjector create(Object instance);
  }
}
