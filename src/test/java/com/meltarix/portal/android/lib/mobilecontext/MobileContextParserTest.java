/*
 * Checks MobileContextParser on one small services document: lookup by service name, resolving a
 * scope hint to its service, and that malformed input gives null from parse and an empty map from
 * parseScopeMap.
 */
package com.meltarix.portal.android.lib.mobilecontext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The parser's rules: unknown fields are ignored, a broken document gives no context, broken scopes none. */
public class MobileContextParserTest {

    private final MobileContextParser parser = new MobileContextParser();

    @Test
    public void unknownFieldsAreIgnored_brokenDocumentsGiveNoContextAndNoScopes() {
        // The extra "version" and "ttl" fields do not stop the parse.
        String document = "{\"version\":2,\"services\":{\"traco\":{\"uri\":\"https://h/traco/\",\"at-hint\":\"t\",\"ttl\":9}},"
                + "\"at-scopes\":{\"t\":\"traco\"}}";
        assertEquals("https://h/traco/", parser.parse(document).getService("traco").getUri());
        assertNull(parser.parse(document).getService("mobsi"));
        assertEquals("traco", parser.parseScopes(document).resolve("t"));
        assertNull(parser.parseScopes(document).resolve("mobsi"));
        assertNull(parser.parseScopes(document).resolve(null));

        assertNull(parser.parse("{\"services\":"));
        // Even well-formed JSON gives null when a service is a plain string instead of an object.
        assertNull(parser.parse("{\"services\":{\"traco\":\"https://h/traco/\"}}"));
        // Truncated text, an array root, a document without at-scopes, and a scope given as an
        // object all yield no scopes.
        for (String broken : new String[]{"{\"at-scopes\":", "[{\"at-scopes\":{\"t\":\"traco\"}}]", "{\"services\":{}}",
                "{\"at-scopes\":{\"t\":{\"scope\":\"traco\"}}}"}) {
            assertTrue(broken, parser.parseScopeMap(broken).isEmpty());
        }
    }
}
