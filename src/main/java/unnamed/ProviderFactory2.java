/*
 * Dagger factory for the OkHttpClient: get reads a Cache from its provider and passes it through
 * provideInstance to AppModule.provideHttpClient.
 */
package unnamed;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ProviderFactory2 implements Factory<OkHttpClient> {
  public final AppModule module;

  public final Provider<Cache> providerProvider;

  public ProviderFactory2(AppModule module, Provider<Cache> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ProviderFactory2 create(AppModule module,
      Provider<Cache> providerProvider) {
    return new ProviderFactory2(module, providerProvider);
  }

  public static OkHttpClient provideInstance(AppModule module, Cache provider) {
    // A null client from the module throws here with this message instead of reaching callers.
    return Preconditions.checkNotNull(module.provideHttpClient(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, providerProvider.get());
  }
}
