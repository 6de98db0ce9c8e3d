/*
 * Retrofit endpoints for login calls, with the URL passed through @Url. Results come back either
 * as a raw ResponseBody or as a converted BaseResponse.
 */
package com.fenlanix.android.HomeRevamp.network.loginService;

import com.fenlanix.android.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface LoginServices
{
    @POST
    Call<ResponseBody> postApiDetails(@Url String url);

    @GET
    Call<ResponseBody> getApiDetails(@Url String url);

    @POST
    Call<ResponseBody> postApiDetails(@Url String url,
                             @Body() Map body,
                             @HeaderMap Map<String, String> headers);

    @POST
    Call<BaseResponse> getApiData(@Url String url,
                                  @Body() Map body,
                                  @HeaderMap Map<String, String> headers);
}
