/*
 * Creates a fresh ApplyAppSettingsCommand on each call, with a new AppSettingsPreferences and
 * BucketProvider and an OkHttpClient taken from the provider at that moment.
 */
package com.meltarix.portal.android.onlinestorage.config;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.cocos.BucketProvider;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Hands out a new app-settings command per call.
 */
public class ApplyAppSettingsCommandProvider {

    private final Context context;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public ApplyAppSettingsCommandProvider(Context context, Provider<OkHttpClient> okHttpClientProvider) {
        this.context = context;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public ApplyAppSettingsCommand getApplyAppSettingsCommand() {
        // The client is requested from the provider per call, not at construction, so it is
        // obtained only when a command is built.
        return new ApplyAppSettingsCommand(context, okHttpClientProvider.get(),
                new AppSettingsPreferences(context, new PreferencesToRxJavaConverter(), new BucketProvider()));
    }
}
