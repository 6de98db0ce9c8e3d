package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The API of the form widgets (pin code, PAN, e-mail, company and designation look-ups), built by
 * Retrofit on the API base; each call takes its path as a dynamic @Url.
 */
public interface ComponentServices {

    @POST
    Call<ResponseBody> postApiDetails(@Url String url,
                                      @Body Map body,
                                      @HeaderMap Map<String, String> headers);
}
