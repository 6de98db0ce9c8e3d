/*
 * Declares the Dagger Android injector for the base application; its builder takes the Application
 * before build() creates the component.
 */
package unnamed;

import android.app.Application;

import com.fenlanix.android.application.ZSBaseApplication;

import dagger.android.AndroidInjector;

public interface ApplicationComponent extends AndroidInjector<ZSBaseApplication> {

    interface Builder {
        Builder setApplication(Application app);
        ApplicationComponent build();
    }
}
