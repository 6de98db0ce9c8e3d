/*
 * Builds one shared Retrofit-backed ApiService. The constructor wires its parts in order: a disk
 * cache under the app cache directory, then an OkHttp client using that cache with user-agent and
 * logging interceptors, timeouts and certificate pins, then Gson, and finally a Retrofit built
 * from both. getInstance and initialize create the holder only while the static instance is null,
 * so the Application passed on the first call decides the cache location.
 */
package unnamed;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClientHolder {
  public static ApiClientHolder instance;
  public ApiService service;
  public static ApiClientHolder getInstance(Application application) {
    if (instance == null) {
      instance = new ApiClientHolder(application);
    }
    return instance;
  }

  public static void initialize(Application application) {
    if (instance == null) {
      instance = new ApiClientHolder(application);
    }
  }

  public ApiClientHolder(Application application) {
    Cache cache = createCache(application);
    OkHttpClient httpClient = createHttpClient(cache);
    Gson gson = createGson();
    Retrofit retrofit = createRetrofit(gson, httpClient);
    createApiService(retrofit);
  }

  public final void createApiService(Retrofit retrofit) {
    service = retrofit.create(ApiService.class);
  }

  public final Retrofit createRetrofit(Gson gson, OkHttpClient httpClient) {
    // The scalars factory is registered before Gson, and Retrofit tries converter factories in
    // order, so String and primitive bodies go through scalars while other types fall through to
    // Gson.
    return new Retrofit.Builder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(AppConfig.baseUrl)
            .client(httpClient)
            .build();
  }

  public final Gson createGson() {
    return new GsonBuilder().create();
  }

  public final OkHttpClient createHttpClient(Cache cache) {
    UserAgentInterceptor interceptor = new UserAgentInterceptor();
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
      builder.cache(cache);
      builder.addInterceptor(interceptor);
      builder.addInterceptor(new HttpLoggingInterceptor());
      builder.connectTimeout(90L, TimeUnit.SECONDS);
      builder.readTimeout(90L, TimeUnit.SECONDS);
      builder.certificatePinner(buildCertificatePinner());
    return builder.build();
  }

  public final Cache createCache(Application application) {
    File cacheDir = new File(application.getCacheDir(), "http-cache");
    // 10485760 bytes is 10 × 1024 × 1024, a 10 MiB cap on the HTTP response cache.
    return new Cache(cacheDir, 10485760L);
  }

  public final CertificatePinner buildCertificatePinner() {
    // Hosts matching the wildcard must present a certificate chain with a public key whose SHA-256
    // hash equals one of the three pins, or OkHttp fails the connection.
    return new CertificatePinner.Builder()
            .add("*.service.example",
                    "sha256/x4QzPSC810K5/cMjb05Qm4k3Bw5zBn4lTdO/nEW/Td4=",
                    "sha256/4a6cPehI7OG6cuDZka5NDZ7FR8a60d3auda+sKfg4Ng=",
                    "sha256/QJgqCUH/DWwo5NaU6ReHwbwhk7aW/VqLM4B11dGNnAw=")
            .build();
  }

  public ApiService getService() {
    return service;
  }
}
