package unnamed;

public final class ProviderFactory2 implements Factory<HttpClient> {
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

  public static HttpClient provideInstance(AppModule module, Dependency provider) {
    return Preconditions2.checkNotNull(module.provideHttpClient(provider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HttpClient get() {
    return provideInstance(module, providerProvider.get());
  }
}
