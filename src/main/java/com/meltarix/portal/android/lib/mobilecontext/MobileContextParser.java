/*
 * Turns a mobile context JSON string into either a MobileContext object or a ScopeResolver built
 * from its "at-scopes" object. Both paths use one shared static ObjectMapper. Parse failures are
 * logged at debug level and turned into null or an empty map instead of being thrown.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MobileContextParser {

    /**
     * This mapper is shared by every instance. Each constructor call reconfigures it, so unknown
     * properties are ignored once any parser has been created.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public MobileContextParser() {
        OBJECT_MAPPER.configure(
            DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
            false
        );
    }

    /**
     * On malformed JSON this returns null, so callers must check the result.
     */
    public MobileContext parse(String mobileContext) {
        try {
            return OBJECT_MAPPER.readValue(
                mobileContext,
                MobileContext.class
            );
        } catch (IOException e) {
            Timber.d(e, "Parsing of MobileMailContext failed");
            return null;
        }
    }

    /**
     * Parses the whole string as an object, then serializes the "at-scopes" node and parses it
     * again as a string map. A missing key or an IOException yields an empty map. For example,
     * {"x":1} gives {}.
     */
    Map<String, String> parseScopeMap(String mobileContext) {
        Map<String, String> scopes = new HashMap<>();

        try {
            TypeReference<Map<String, String>> typeReference =
                new TypeReference<Map<String, String>>() {};
            JsonNode json = OBJECT_MAPPER.readValue(mobileContext, ObjectNode.class)
                    .get("at-scopes");
            if (json != null) {
                scopes = OBJECT_MAPPER.readValue(json.toString(), typeReference);
            }
        } catch (IOException e) {
            Timber.d(e, "Parsing of at-scopes failed");
        }

        return scopes;
    }

    public ScopeResolver parseScopes(String mobileContext) {
        return new ScopeResolver(parseScopeMap(mobileContext));
    }
}
