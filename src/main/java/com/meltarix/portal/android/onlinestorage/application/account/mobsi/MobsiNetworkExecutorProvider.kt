/*
 * Builds a MobsiNetworkExecutor from the injected HTTP client, context and session controller.
 */
package com.meltarix.portal.android.onlinestorage.application.account.mobsi

import android.content.Context
import com.meltarix.portal.android.onlinestorage.network.SessionController
import okhttp3.OkHttpClient

class MobsiNetworkExecutorProvider(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val sessionController: SessionController
) {

    /**
     * The getter builds a new executor each time it is read; nothing is cached.
     */
    val mobsiNetworkExecutor: MobsiNetworkExecutor
        get() = MobsiNetworkExecutor(okHttpClient, context, sessionController)
}
