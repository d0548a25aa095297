/*
 * Jackson fills only "details" and skips every other property; when "details" is absent, the
 * getter returns null rather than an empty map.
 */
package com.meltarix.portal.android.onlinestorage.application.account.consent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The user's consent flags, keyed by {@link TracoFlag#getValue()}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TracoResponse {

    @JsonProperty("details")
    private Map<String, Boolean> details;

    public Map<String, Boolean> getDetails() {
        return details;
    }
}
