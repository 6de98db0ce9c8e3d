package unnamed;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.fenlanix.android.application.ZSBaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The application component, in the form Dagger generates for {@link ApplicationComponent}: the
 * modules' providers, one injector factory per activity and fragment that asks for injection
 * (the dagger-android map handed to every DispatchingAndroidInjector), and the view-model map
 * behind the injected view-model factories.
 *
 * <p>A screen's injector is one {@code bind(Screen.class, instance -> ...)} block in
 * {@link ApplicationComponentImpl#initializeAndroidInjectors()}, filling its fields through its
 * members injector (or its fields); a view model is one {@code bindViewModel(...)} line in
 * {@link ApplicationComponentImpl#initializeViewModels()}.
 */
public final class DaggerApplicationComponent {

    private DaggerApplicationComponent() {
    }

    public static ApplicationComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements ApplicationComponent.Builder {
        private Application setApplication;

        @Override
        public Builder setApplication(Application app) {
            this.setApplication = Preconditions.checkNotNull(app);
            return this;
        }

        @Override
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(setApplication, Application.class);
            return new ApplicationComponentImpl(new AppModule(), setApplication);
        }
    }

    /** The AndroidInjector.Factory of one activity or fragment: one subcomponent per injection. */
    private static final class SubcomponentFactory<T> implements AndroidInjector.Factory<T> {
        private final MembersInjector<T> membersInjector;

        SubcomponentFactory(MembersInjector<T> membersInjector) {
            this.membersInjector = membersInjector;
        }

        @Override
        public AndroidInjector<T> create(T instance) {
            Preconditions.checkNotNull(instance);
            return new SubcomponentImpl<>(membersInjector);
        }
    }

    private static final class SubcomponentImpl<T> implements AndroidInjector<T> {
        private final MembersInjector<T> membersInjector;

        SubcomponentImpl(MembersInjector<T> membersInjector) {
            this.membersInjector = membersInjector;
        }

        @Override
        public void inject(T instance) {
            membersInjector.injectMembers(instance);
        }
    }

    private static final class ApplicationComponentImpl implements ApplicationComponent {
        private final AppModule appModule;

        private final Application application;

        private final Map<Class<?>, javax.inject.Provider<AndroidInjector.Factory<?>>> androidInjectorFactories =
                new LinkedHashMap<>();

        private final Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModels =
                new LinkedHashMap<>();

        private Provider<Application> applicationProvider;

        private Provider<Picasso> imageLoaderProvider;

        private Provider<Cache> cacheProvider;

        private Provider<OkHttpClient> okHttpClientProvider;

        private Provider<Gson> gsonProvider;

        private Provider<Retrofit> retrofitProvider;

        private Provider<LoginServices> loginServicesProvider;

        private Provider<ApiService> apiServiceProvider;

        private Provider<ComponentServices> componentServicesProvider;

        private Provider<NetworkClient> networkClientProvider;

        private Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

        private Provider<ViewModelProviderFactory> viewModelProviderFactoryProvider;

        /** The same view models for the screens that inject the initializer-based factory. */
        private Provider<ViewModelFactory> viewModelFactoryProvider;

        ApplicationComponentImpl(AppModule appModule, Application application) {
            this.appModule = appModule;
            this.application = application;
            initialize();
            initializeViewModels();
            initializeAndroidInjectors();
        }

        private void initialize() {
            this.applicationProvider = InstanceFactory.create(application);
            this.imageLoaderProvider = DoubleCheck.provider(
                    (Provider<Picasso>) () -> appModule.provideImageLoader(applicationProvider.get()));
            this.cacheProvider = DoubleCheck.provider(
                    (Provider<Cache>) () -> appModule.provideCache(applicationProvider.get()));
            this.okHttpClientProvider = DoubleCheck.provider(ProviderFactory2.create(appModule, cacheProvider));
            this.gsonProvider = appModule::provideGson;
            this.retrofitProvider = DoubleCheck.provider(
                    (Provider<Retrofit>) () -> appModule.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get()));
            this.loginServicesProvider = DoubleCheck.provider(
                    (Provider<LoginServices>) () -> appModule.provideLoginServices(retrofitProvider.get()));
            this.apiServiceProvider = DoubleCheck.provider(
                    (Provider<ApiService>) () -> appModule.provideApiService(retrofitProvider.get()));
            this.componentServicesProvider = DoubleCheck.provider(
                    (Provider<ComponentServices>) () -> appModule.provideComponentServices(retrofitProvider.get()));
            this.networkClientProvider = DoubleCheck.provider(
                    (Provider<NetworkClient>) () -> appModule.provideNetworkClient(applicationProvider.get()));
            this.dispatchingAndroidInjectorProvider = () -> DispatchingAndroidInjector_Factory.newInstance(
                    Collections.unmodifiableMap(androidInjectorFactories), Collections.emptyMap());
            this.viewModelProviderFactoryProvider = () -> new ViewModelProviderFactory(
                    Collections.unmodifiableMap(viewModels));
            this.viewModelFactoryProvider = () -> new ViewModelFactory(viewModelInitializers());
        }

        /** The view-model modules' bindings: one line per view model. */
        private void initializeViewModels() {
        }

        /** One injector per activity and fragment that asks for injection. */
        private void initializeAndroidInjectors() {
        }

        private <T> void bind(Class<T> type, MembersInjector<T> membersInjector) {
            androidInjectorFactories.put(type, () -> new SubcomponentFactory<>(membersInjector));
        }

        private <T extends ViewModel> void bindViewModel(Class<T> type, javax.inject.Provider<T> provider) {
            viewModels.put(type, provider::get);
        }

        private ClassInitializer<?>[] viewModelInitializers() {
            List<ClassInitializer<?>> initializers = new ArrayList<>();
            for (Map.Entry<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> entry : viewModels.entrySet()) {
                initializers.add(initializer(entry.getKey(), entry.getValue()));
            }
            return initializers.toArray(new ClassInitializer<?>[0]);
        }

        private static <T extends ViewModel> ClassInitializer<T> initializer(
                Class<T> type, javax.inject.Provider<ViewModel> provider) {
            return new ClassInitializer<>(type, extras -> type.cast(provider.get()));
        }

        @Override
        public void inject(ZSBaseApplication instance) {
            injectZSBaseApplication(instance);
        }

        private ZSBaseApplication injectZSBaseApplication(ZSBaseApplication instance) {
            DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
            ZSBaseApplicationInjector.injectSessionManager(instance, imageLoaderProvider.get());
            return instance;
        }
    }
}
