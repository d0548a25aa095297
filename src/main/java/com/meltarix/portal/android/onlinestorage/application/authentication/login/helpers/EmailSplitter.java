/*
 * Splits an email address at the at sign into a two-element array holding the local part and the
 * domain.
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers;

public class EmailSplitter {
    public String[] split(String email) {
        String[] parts = new String[2];
        // split drops trailing empties, so "a@" gives ["a",""], a lone "@" gives an empty array
        // that the length checks turn into ["",""], and "a@b@c" keeps only "a" and "b".
        String[] rawParts = email.split("@");
        parts[0] = rawParts.length > 0 ? rawParts[0] : "";
        parts[1] = rawParts.length > 1 ? rawParts[1] : "";
        return parts;
    }
}
