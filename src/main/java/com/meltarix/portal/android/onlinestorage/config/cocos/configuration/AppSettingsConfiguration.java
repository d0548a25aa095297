/*
 * Holds the app settings section of a JSON configuration, which Jackson fills by key: each public
 * field gets the object found under the name in its @JsonProperty annotation. The JSON keys, not
 * the Java field names, must match the payload, and a key missing from the JSON leaves its field
 * null.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The suppressions cover the public, non-serializable fields that Jackson assigns directly.
 */
@SuppressWarnings({"PMD.VisibilityModifier", "PMD.BeanMembersShouldSerialize"})
public class AppSettingsConfiguration {

    @JsonProperty("registration") public RegistrationConfiguration registrationConfiguration;
    @JsonProperty("attentionMessage") public AttentionMessageConfiguration attentionMessageConfiguration;
    @JsonProperty("abTesting") public AbTestingConfiguration abTestingConfiguration;
    @JsonProperty("crashTracking") public CrashTrackingConfiguration crashTrackingConfig;
    @JsonProperty("autobackup") public AutobackupConfiguration autobackupConfiguration;
    @JsonProperty("monitoring") public MonitoringConfiguration monitoringConfiguration;
    @JsonProperty("autobackupNotificationAd") public AutoBackupNotificationAdConfiguration autoBackupNotificationAdConfig;
    @JsonProperty("upselling") public UpsellingConfiguration upsellingConfiguration;
    @JsonProperty("trafficControl") public TrafficControlConfiguration trafficControlConfiguration;
}
