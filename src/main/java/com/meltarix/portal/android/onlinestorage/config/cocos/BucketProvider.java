/*
 * Hands out a uniformly random A/B bucket from a SecureRandom; each call draws a new number, so
 * keeping one is up to the caller.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import java.security.SecureRandom;

/**
 * Draws the A/B-test bucket (0..99) that this installation reports to the config server. It is
 * drawn once and then kept by AppSettingsPreferences.
 */
public class BucketProvider {

    public static final int BUCKET_COUNT = 100;

    private final SecureRandom random = new SecureRandom();

    public int provideBucket() {
        // nextInt(100) yields 0 to 99 inclusive.
        return random.nextInt(BUCKET_COUNT);
    }
}
