/*
 * Dagger factory that builds a new ProfileViewModel on every get() call. Each call pulls the
 * application, PrefsUtil, ApiService and PlConstants from their providers at that moment. create
 * is a static shorthand for the constructor.
 */
package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory2 implements Factory<ProfileViewModel> {
    public final Provider<ApiService> repositoryProvider;
    public final Provider<PrefsUtil> prefsProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<PlConstants> plConstantsProvider;

    public ServiceFactory2(Provider<ApiService> provider, Provider<PrefsUtil> provider2, Provider<Application> provider3, Provider<PlConstants> provider4) {
        this.repositoryProvider = provider;
        this.prefsProvider = provider2;
        this.applicationProvider = provider3;
        this.plConstantsProvider = provider4;
    }

    public static ServiceFactory2 create(Provider<ApiService> provider, Provider<PrefsUtil> provider2, Provider<Application> provider3, Provider<PlConstants> provider4) {
        return new ServiceFactory2(provider, provider2, provider3, provider4);
    }

    @Override
    public ProfileViewModel get() {
        // The arguments go in the order the ProfileViewModel constructor takes them, which differs
        // from the order in which this factory receives its providers.
        return new ProfileViewModel(this.applicationProvider.get(), this.prefsProvider.get(), this.repositoryProvider.get(), this.plConstantsProvider.get());
    }
}
