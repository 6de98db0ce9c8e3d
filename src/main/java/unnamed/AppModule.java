package unnamed;

import android.app.Application;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;
import com.fenlanix.android.HomeRevamp.network.loginService.LoginServices;
import com.fenlanix.android.database.FenlanixRoomDatabase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The application module: what the application component provides app-wide. Its network set-up is
 * the one ApiClientHolder builds for the static callers: the same cache, time-outs, pins and API
 * base.
 */
public class AppModule {

    /** The app's image loader (Picasso, with its own download client and disk cache). */
    public Picasso provideImageLoader(Application application) {
        return new Picasso.Builder(application).build();
    }

    /** The app's name (its label), the name HomeActivityNew is injected with. */
    public String provideName(Application application) {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    /** The user's session: the app's one PrefsUtil instance, under the name most screens use. */
    public UserSessionManager provideUserSessionManager(Application application) {
        return UserSessionManager.getInstance(application);
    }

    /** The offer buttons' session gate over the same session instance. */
    public SessionManager provideSessionManager(Application application) {
        return SessionManager.getInstance(application);
    }

    /** The Remote Config values: its own single instance (replaced when the app resets it). */
    public RemoteConfigManager provideRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    /** The EMI calculator's history, from the app's Room database. */
    public EmiCalDao provideEmiCalDao(Application application) {
        return FenlanixRoomDatabase.getInstance(application).getAccountDetailsDAO();
    }

    /** The HTTP response cache: 10 MiB (10 * 1024 * 1024 bytes) in the app's cache folder. */
    public Cache provideCache(Application application) {
        return new Cache(new File(application.getCacheDir(), "http-cache"), 10485760L);
    }

    /** OkHttp with the cache, 90-second connect and read time-outs and the API hosts' pins. */
    public OkHttpClient provideHttpClient(Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(90L, TimeUnit.SECONDS)
                .readTimeout(90L, TimeUnit.SECONDS)
                .certificatePinner(new CertificatePinner.Builder()
                        .add("*.service.example",
                                "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=",
                                "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                                "sha256/QJgqCUH/DWwo5NaU6ReHwbwhk7aW/VqLM4B11dGNnAw=")
                        .build())
                .build();
    }

    public Gson provideGson() {
        return new GsonBuilder().create();
    }

    /** Retrofit on the API base (AppConfig.baseUrl); the services take full or relative @Url paths. */
    public Retrofit provideRetrofit(Gson gson, OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(AppConfig.baseUrl)
                .client(httpClient)
                .build();
    }

    /** The login and OTP API (its calls take full or relative @Url paths). */
    public LoginServices provideLoginServices(Retrofit retrofit) {
        return retrofit.create(LoginServices.class);
    }

    /** The app's main API, the repositories' ilServices (full or relative @Url paths). */
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    /** The home screen's widgets API. */
    public HomeServices provideHomeServices(Retrofit retrofit) {
        return retrofit.create(HomeServices.class);
    }

    /** The credit-report and document-upload API (full or relative @Url paths). */
    public ApiDetailsService provideApiDetailsService(Retrofit retrofit) {
        return retrofit.create(ApiDetailsService.class);
    }

    /** The form widgets' API (pin code, PAN, e-mail, company and designation look-ups). */
    public ComponentServices provideComponentServices(Retrofit retrofit) {
        return retrofit.create(ComponentServices.class);
    }

    /** The form widgets' session store (GID and access token). */
    public NetworkClient provideNetworkClient(Application application) {
        return NetworkClient.getInstance(application);
    }
}
