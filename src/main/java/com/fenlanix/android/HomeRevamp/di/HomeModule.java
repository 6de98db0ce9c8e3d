/*
 * Supplies the HomeServices API under HomeScope by having the given Retrofit instance create an
 * implementation of that interface.
 */
package com.fenlanix.android.HomeRevamp.di;

import com.fenlanix.android.HomeRevamp.network.homeServices.HomeServices;

import retrofit2.Retrofit;

public class HomeModule {

    @HomeScope
    public static HomeServices provideHomeApiService(Retrofit retrofit) {
        return retrofit.create(HomeServices.class);
    }
}
