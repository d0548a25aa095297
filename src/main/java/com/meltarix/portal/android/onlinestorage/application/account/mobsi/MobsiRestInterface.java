/*
 * Declares a Retrofit GET on "userdata" whose JSON becomes a UserDataResponse; the argument is
 * sent unchanged as the Authorization header.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Mobsi user-data service; its base URI comes from the account's mobile context.
 */
public interface MobsiRestInterface {

    @GET("userdata")
    Call<UserDataResponse> getUserData(@Header("Authorization") String accessTokenComplete);
}
