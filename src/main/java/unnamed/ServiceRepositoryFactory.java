/*
 * Dagger factory that builds a ServiceRepository from three injected providers, for an
 * Application, an ApiService and a UserSessionManager. create and the constructor only store the
 * providers, and nothing is resolved until get.
 */
package unnamed;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceRepositoryFactory implements Factory<ServiceRepository> {
    public final Provider<Application> applicationProvider;
    public final Provider<ApiService> apiServiceProvider;
    public final Provider<UserSessionManager> userSessionManagerProvider;

    public ServiceRepositoryFactory(Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<UserSessionManager> userSessionManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.apiServiceProvider = apiServiceProvider;
        this.userSessionManagerProvider = userSessionManagerProvider;
    }

    public static ServiceRepositoryFactory create(Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<UserSessionManager> userSessionManagerProvider) {
        return new ServiceRepositoryFactory(applicationProvider, apiServiceProvider, userSessionManagerProvider);
    }

    @Override
    public ServiceRepository get() {
        // Each call pulls a value from every provider in constructor order and returns a new
        // ServiceRepository rather than a cached one.
        return new ServiceRepository(this.applicationProvider.get(), this.apiServiceProvider.get(), this.userSessionManagerProvider.get());
    }
}
