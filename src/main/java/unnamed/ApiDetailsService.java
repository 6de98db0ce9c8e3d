/*
 * Retrofit calls that take the full URL and the headers on each call and return the raw response
 * body; the POST call also sends a map as the request body.
 */
package unnamed;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;
import okhttp3.ResponseBody;

public interface ApiDetailsService {

    @GET
    Call<ResponseBody> getApiDetails(
            @Url String url,
            @HeaderMap Map<String, String> headers
    );

    @POST
    Call<ResponseBody> postApiDetails(
            @Url String url,
            @Body Map postJson,
            @HeaderMap Map<String, String> headers);
}
