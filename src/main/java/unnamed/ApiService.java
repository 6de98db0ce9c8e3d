package unnamed;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app's main API (the repositories' ilServices), built by Retrofit on the API base
 * (ApiClientHolder, AppModule). Every call takes its full or relative path as a dynamic @Url; the
 * answer is read as a raw body, which the callers decrypt and parse.
 */
public interface ApiService {

    /** POST of a form map (plain or encrypted by CryptoUtils) with the caller's headers. */
    @POST
    Call<ResponseBody> postApiDetails(@Url String url,
                                      @Body Map body,
                                      @HeaderMap Map<String, String> headers);

    /** POST with no body and no extra header (token requests). */
    @POST
    Call<ResponseBody> postApiDetails(@Url String url);

    /** POST of a form map without extra headers. */
    @POST
    Call<ResponseBody> postApiDetail(@Url String url, @Body Map body);

    /** POST of an already-encrypted map with the caller's headers. */
    @POST
    Call<ResponseBody> postRequest(@Url String url,
                                   @Body Map body,
                                   @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getApiDetails(@Url String url, @HeaderMap Map<String, String> headers);

    /** POST of a JSON body the caller built (application/json). */
    @POST
    Call<ResponseBody> postWithHeaders(@Url String url,
                                       @Body RequestBody body,
                                       @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> sendWithHeaders(@Url String url,
                                       @Body RequestBody body,
                                       @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> postRequestBody(@Url String url,
                                       @Body RequestBody body,
                                       @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> postJson(@Url String url,
                                @Body RequestBody body,
                                @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody body);

    @GET
    Call<ResponseBody> get(@Url String url);

    @GET
    Call<ResponseBody> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    /** GET that names the device ("D") and the app version ("v") in headers, not in the query. */
    @GET
    Call<ResponseBody> getWithAppInfo(@Url String url,
                                      @Header("D") String device,
                                      @Header("v") String version);
}
