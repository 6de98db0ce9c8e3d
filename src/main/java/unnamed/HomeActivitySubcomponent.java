/*
 * Declares a Dagger Android injector in the HomeScope scope for HomeActivityNew, with a nested
 * factory whose create takes the instance as Object.
 */
package unnamed;

import com.fenlanix.android.HomeRevamp.Activities.HomeActivityNew;
import com.fenlanix.android.HomeRevamp.di.HomeScope;

import dagger.android.AndroidInjector;

@HomeScope
public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivityNew> {

    public interface Builder extends AndroidInjector.Factory {
        @Override
        AndroidInjector create(Object instance);
    }
}
