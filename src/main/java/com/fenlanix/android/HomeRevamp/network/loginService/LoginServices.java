package com.fenlanix.android.HomeRevamp.network.loginService;

import com.fenlanix.android.model.BaseResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

import unnamed.wm5;

public interface LoginServices
{
    @POST
    Call<wm5> postApiDetails(@Url String url);

    @GET
    Call<wm5> getApiDetails(@Url String url);

    @POST
    Call<wm5> postApiDetails(@Url String url,
                             @Body() Map body,
                             @HeaderMap Map<String, String> headers);

    @POST
    Call<BaseResponse> getApiData(@Url String url,
                                  @Body() Map body,
                                  @HeaderMap Map<String, String> headers);
}
