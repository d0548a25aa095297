/*
 * Checks that EmailSplitter.split returns the first two parts of the text split at "@", dropping
 * any further parts, and an empty second part when there is no "@".
 */
package com.meltarix.portal.android.onlinestorage.application.authentication.login.helpers;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class EmailSplitterTest {

    @Test
    public void splitsIntoNameAndDomainDroppingExtraParts() {
        EmailSplitter splitter = new EmailSplitter();
        assertArrayEquals(new String[]{"a", "b"}, splitter.split("a@b@c"));
        assertArrayEquals(new String[]{"c", ""}, splitter.split("c"));
    }
}
