package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A section of the app-settings document that this app does not apply; its content is dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoBackupNotificationAdConfiguration {
}
