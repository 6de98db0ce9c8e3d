/*
 * Declares Retrofit endpoints for home-screen calls. Every method takes its URL through @Url, so
 * the endpoint path is chosen at call time. Overloads differ only by an optional body map and
 * header map. ResponseBody methods hand back the raw body. The PLStepperResponse and BaseResponse
 * methods have Retrofit's configured converter build typed objects.
 */
package com.fenlanix.android.HomeRevamp.network.homeServices;

import com.fenlanix.android.NewPL.Models.PLStepperResponse;
import com.fenlanix.android.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface HomeServices
{
    /**
     * A public constant, like every interface field; callers can read it as a base URL.
     */
    public static final String HTTPS_API_BASE_URL = "https://api.github.com/";
    @POST
    Call<ResponseBody> postApiDetails(@Url String url);

    @GET
    Call<ResponseBody> getApiDetails(@Url String url);

    @GET
    Call<ResponseBody> getApiDetails(@Url String url,
                            @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> postApiDetails(@Url String url,
                             @HeaderMap Map<String, String> headers);

    /**
     * Returns a typed PLStepperResponse instead of a raw body.
     */
    @POST
    Call<PLStepperResponse> getStepperDetails(@Url String url,
                                              @Body() Map body,
                                              @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> postApiDetails(@Url String url,
                             @Body() Map body,
                             @HeaderMap Map<String, String> headers);

    @POST
    Call<BaseResponse> getApiData(@Url String url,
                                  @Body() Map body,
                                  @HeaderMap Map<String, String> headers);
}
