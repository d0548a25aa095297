/*
 * Turns a category into one blocking HTTP GET. It looks up the category's CocosConfiguration,
 * appends the parameters to the query and requires a successful response with a body. The body is
 * then parsed from JSON into IapCocosConfigDocument. IapConfigurationDownloader calls it on its
 * I/O dispatcher.
 */
package com.meltarix.portal.android.inapppurchase.cocos

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.inapppurchase.cocos.entities.IapCocosConfigDocument
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber
import java.io.IOException

/**
 * Fetches the IAP CoCos document of each configured category (module type) from the configuration
 * server, with the host's OkHttpClient. The URL and request context come from [CocosConfiguration].
 */
class CocosRequestExecutors(
    private val configurations: Map<String, CocosConfiguration>,
    private val okHttpClient: OkHttpClient,
    private val logDocuments: Boolean
) {

    /**
     * Unknown JSON properties are ignored, so extra fields in the document do not fail the parse.
     */
    private val objectMapper = ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

    val categories: Set<String>
        get() = configurations.keys

    @Throws(IOException::class)
    fun execute(category: String): IapCocosConfigDocument {
        // Only keys of categories are valid; any other name throws IllegalArgumentException.
        val configuration = configurations[category]
            ?: throw IllegalArgumentException("No CoCos configuration for category $category")
        // Parameters are appended in map order and encoded by OkHttp, so a parameter a with value
        // b adds a=b to the query; a malformed URL throws from toHttpUrl.
        val url = configuration.url.toHttpUrl().newBuilder().apply {
            configuration.parameters.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        val request = Request.Builder().url(url).header("Accept", "application/json").build()
        // use closes the response on every path, including the throws below.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("CoCos request for $category failed with HTTP ${response.code}")
            }
            val body = response.body?.string() ?: throw IOException("CoCos response for $category has no body")
            if (logDocuments) {
                Timber.d("IAP CoCos document for %s: %s", category, body)
            }
            return objectMapper.readValue(body, IapCocosConfigDocument::class.java)
        }
    }
}
