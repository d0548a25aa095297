/*
 * Creates Retrofit service proxies whose calls go to a fixed base URL and read and write bodies as
 * JSON through one shared Jackson mapper. Calls run on the OkHttp client passed in or, without
 * one, on a fresh default client. setOkHttpClient must be called before build to take effect.
 */
package com.meltarix.portal.android.lib.retrofit;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Builds a Retrofit service for a base URL taken from configuration, with JSON (Jackson) bodies.
 */
public class RetrofitServiceBuilder {

    /**
     * Shared by all builders; unknown JSON properties are ignored, so extra fields in a response
     * do not fail the call.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String baseUrl;
    private OkHttpClient okHttpClient;

    public RetrofitServiceBuilder(Context context, String baseUrl) {
        // Retrofit resolves relative paths against the base URL, which must end with '/'.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public RetrofitServiceBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public <T> T build(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient != null ? okHttpClient : new OkHttpClient())
                .addConverterFactory(JacksonConverterFactory.create(OBJECT_MAPPER))
                .build()
                .create(service);
    }
}
