/*
 * Builds the app-settings URL from the configured endpoint plus the package name, version and
 * bucket, then runs a synchronous OkHttp GET. It parses the JSON body into
 * AppSettingsConfiguration and hands the three extracted values to AppSettingsPreferences. Reading
 * the bucket may itself create and store one. An unsuccessful status or a missing body throws
 * IOException before any setting is changed.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.onlinestorage.BuildConfig;
import com.meltarix.portal.android.onlinestorage.R;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AppSettingsConfiguration;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the app-settings document from the config server and applies its registration URL and
 * crash-tracking settings. Blocking: run it off the main thread.
 */
public class ApplyAppSettingsCommand {

    /**
     * The mapper is shared by all instances. It ignores unknown JSON fields, so extra keys from
     * the server do not fail parsing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final AppSettingsPreferences appSettingsPreferences;

    public ApplyAppSettingsCommand(Context context, OkHttpClient okHttpClient,
                                   AppSettingsPreferences appSettingsPreferences) {
        this.context = context;
        this.okHttpClient = okHttpClient;
        this.appSettingsPreferences = appSettingsPreferences;
    }

    public void doCommand() throws IOException {
        // HttpUrl.get throws IllegalArgumentException if the configured value is not a valid http
        // or https URL.
        HttpUrl url = HttpUrl.get(EndpointSettings.get(context, R.string.config_app_settings_url)).newBuilder()
                .addQueryParameter("app", context.getPackageName())
                .addQueryParameter("version", BuildConfig.VERSION_NAME)
                .addQueryParameter("bucket", String.valueOf(appSettingsPreferences.getBucket()))
                .build();
        Request request = new Request.Builder().url(url).header("Accept", "application/json").get().build();
        // try-with-resources closes the response, and its body with it, on every path, including
        // the IOException thrown below.
        try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("App settings request failed with HTTP " + response.code());
            }
            apply(MAPPER.readValue(body.string(), AppSettingsConfiguration.class));
        }
    }

    private void apply(AppSettingsConfiguration settings) {
        // A missing section yields null for its values, and applySettings turns null into removal.
        // An empty document therefore clears all three settings.
        String registrationUrl = settings.registrationConfiguration != null
                ? settings.registrationConfiguration.registrationUrl : null;
        String crashType = settings.crashTrackingConfig != null ? settings.crashTrackingConfig.type : null;
        String crashUrl = settings.crashTrackingConfig != null ? settings.crashTrackingConfig.serverUrl : null;
        appSettingsPreferences.applySettings(registrationUrl, crashType, crashUrl);
    }
}
