/*
 * Declares a Retrofit GET on "consent", relative to the service base URL, that sends the given
 * string unchanged as the Authorization header.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * Traco consent service; its base URI comes from the account's mobile context.
 */
interface TracoInterface {

    @GET("consent")
    fun getTracoStatus(@Header("Authorization") accessToken: String): Call<TracoResponse>
}
