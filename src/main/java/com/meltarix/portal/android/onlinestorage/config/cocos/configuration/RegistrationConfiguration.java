/*
 * Receives the registration section of the app-settings document; its JSON key "url" is bound to
 * registrationUrl and any other key is ignored.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"PMD.VisibilityModifier", "PMD.BeanMembersShouldSerialize"})
public class RegistrationConfiguration {

    @JsonProperty("url") public String registrationUrl;
}
