/*
 * Dagger factory that yields a NetworkClient: get() asks the Application provider for a value and
 * passes it with the stored module to provideNetworkClient. The static method throws a
 * NullPointerException with the fixed message if the module returns null. create and the
 * constructor only store their two arguments.
 */
package unnamed;

import android.app.Application;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvidesFactory implements Factory<NetworkClient> {
    public final AppModule module;
    public final Provider<Application> applicationProvider;

    public ApplicationProvidesFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationProvidesFactory create(AppModule module, Provider<Application> applicationProvider) {
        return new ApplicationProvidesFactory(module, applicationProvider);
    }

    public static NetworkClient provideApplication(AppModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideNetworkClient(application), "Cannot return null from a non-@Nullable @Provides method");
    }


    @Override
    public NetworkClient get() {
        // No instance is cached, so each get() calls the provider and the module again.
        return provideApplication(module, applicationProvider.get());
    }
}
