package unnamed;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class ProviderFactory2 implements Factory<OkHttpClient> {
  public final AppModule module;

  public final Provider<Dependency> providerProvider;

  public ProviderFactory2(AppModule module, Provider<Dependency> providerProvider) {
    this.module = module;
    this.providerProvider = providerProvider;
  }

  public static ProviderFactory2 create(AppModule module,
      Provider<Dependency> providerProvider) {
    return new ProviderFactory2(module, providerProvider);
  }

  public static OkHttpClient provideInstance(AppModule module, Dependency provider) {
    return Preconditions.checkNotNull(module.provideHttpClient(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, providerProvider.get());
  }
}
