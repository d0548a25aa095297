/*
 * Fetches one account's Traco consent status over Retrofit. createTracoService builds a
 * TracoInterface for the tracoUri taken from the account's PacExposer. fetchTracoConsents then
 * wraps that service's getTracoStatus call in a RetrofitRequestFlow, which supplies the login
 * session's access token and an OAuth scope resolved from the PacExposer's tracoAtHint.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent

import android.content.Context
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.onlinestorage.network.SessionController
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Response

class TracoDataDownloader internal constructor(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val sessionController: SessionController
) {

    @Throws(RequestException::class)
    fun fetchTracoConsents(accountUuid: String): Response<TracoResponse> {

        val loginSession = sessionController.getLoginSession(accountUuid)
        val tracoInterface = createTracoService(accountUuid)

        // A null service means the account's tracoUri was judged empty, so RequestException is
        // thrown before any request flow is built.
        if (tracoInterface == null) {
            throw RequestException("Could not create the Traco Service interface")
        }

        return object : RetrofitRequestFlow<TracoResponse>(loginSession, loginSession!!.accessTokenProvider) {

            override fun request(accessToken: String): Call<TracoResponse> {
                return tracoInterface.getTracoStatus(accessToken)
            }

            override fun isRequestReady(): Boolean {
                return true
            }

            /**
             * The scope is resolved per account from the session's tracoAtHint, so the token
             * passed to request matches the Traco endpoint rather than a default scope.
             */
            override fun getOAuthScope(): String {
                return sessionController.resolveScope(accountUuid, loginSession!!.pacExposer!!.tracoAtHint)!!
            }
        }.execute()
    }

    private fun createTracoService(accountUuid: String): TracoInterface? {
        val pacExposer = sessionController.getPacExposer(accountUuid)

        // A service is built only for a tracoUri that StringUtils.isEmpty accepts as non-empty;
        // otherwise null is returned and fetchTracoConsents throws.
        return if (!StringUtils.isEmpty(pacExposer?.tracoUri)) {

            RetrofitServiceBuilder(context, pacExposer!!.tracoUri)
                .setOkHttpClient(okHttpClient)
                .build(TracoInterface::class.java)

        } else {
            null
        }
    }

}
