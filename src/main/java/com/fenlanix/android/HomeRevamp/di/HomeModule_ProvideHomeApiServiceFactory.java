/*
 * Wraps HomeModule.provideHomeApiService as a Dagger Factory: get pulls a Retrofit from the held
 * provider and passes it to the static helper, which checks the module's result before returning
 * it.
 */
package com.fenlanix.android.HomeRevamp.di;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HomeModule_ProvideHomeApiServiceFactory implements Factory<HomeServices> {

    private final Provider<Retrofit> retrofitProvider;

    public HomeModule_ProvideHomeApiServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static HomeModule_ProvideHomeApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new HomeModule_ProvideHomeApiServiceFactory(retrofitProvider);
    }

    /**
     * A null result from the module raises an exception with the given message instead of being
     * returned.
     */
    public static HomeServices provideHomeApiService(Retrofit retrofit) {
        return Preconditions.checkNotNull(HomeModule.provideHomeApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public HomeServices get() {
        // A Retrofit is requested from the provider on each call, so reuse depends on that
        // provider.
        return provideHomeApiService(retrofitProvider.get());
    }
}
