/*
 * isFCMRequired tells the host whether to fetch an FCM token for registerPush; push Intents arrive
 * through handlePushMessage.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Intent;

/**
 * A module's push messaging: the host fetches the FCM token and delivers messages.
 */
public interface ModulePush {
    boolean isFCMRequired();

    void registerPush(String token);

    void handlePushMessage(Intent intent);
}
