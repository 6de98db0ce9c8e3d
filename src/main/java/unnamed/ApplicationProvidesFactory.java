package unnamed;

import android.app.Application;

/**
 * Supplies the NetworkClient built by AppModule.c from the Application.
 */
public final class ApplicationProvidesFactory implements ys1<NetworkClient> {
    public final AppModule module;
    public final q85<Application> applicationProvider;

    public ApplicationProvidesFactory(AppModule module, q85<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationProvidesFactory create(AppModule module, q85<Application> applicationProvider) {
        return new ApplicationProvidesFactory(module, applicationProvider);
    }

    public static NetworkClient provideApplication(AppModule instance, Application application) {
        return o55.c(instance.c(application), "Cannot return null from a non-@Nullable @Provides method");
    }


    /**
     * Asks the provider for the Application on every call, so no NetworkClient is cached here.
     */
    @Override
    public NetworkClient get() {
        return provideApplication(module, applicationProvider.get());
    }
}
