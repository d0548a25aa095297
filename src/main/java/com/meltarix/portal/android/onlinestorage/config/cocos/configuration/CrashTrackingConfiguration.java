/*
 * Receives the crash-tracking section of the app-settings document as two public string fields
 * bound by JSON name.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys other than type and serverUrl are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"PMD.VisibilityModifier", "PMD.BeanMembersShouldSerialize"})
public class CrashTrackingConfiguration {

    /** SENTRY or NONE. */
    @JsonProperty("type") public String type;
    @JsonProperty("serverUrl") public String serverUrl;
}
