/*
 * Builds a BankFormViewModel for Dagger injection. Each get() asks all three providers for their
 * current values and passes them to a new view model, so no instance is cached here.
 */
package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DependencyFactory implements Factory<BankFormViewModel> {
    public final Provider<Application> appProvider;
    public final Provider<ApiService> configProvider;
    public final Provider<UserSessionManager> timeProvider;

    public DependencyFactory(Provider<Application> appProvider, Provider<ApiService> configProvider, Provider<UserSessionManager> timeProvider) {
        this.appProvider = appProvider;
        this.configProvider = configProvider;
        this.timeProvider = timeProvider;
    }

    public static DependencyFactory create(Provider<Application> appProvider, Provider<ApiService> configProvider, Provider<UserSessionManager> timeProvider) {
        return new DependencyFactory(appProvider, configProvider, timeProvider);
    }

    @Override
    public BankFormViewModel get() {
        // The argument order must match the BankFormViewModel constructor: application,
        // ApiService, then UserSessionManager.
        return new BankFormViewModel(appProvider.get(), configProvider.get(), timeProvider.get());
    }
}
