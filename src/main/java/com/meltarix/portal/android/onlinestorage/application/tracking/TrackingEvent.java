/*
 * Captures an event's name, label and creation time, and renders them as a query segment whose dt
 * is measured from a batch start that the caller supplies.
 */
package com.meltarix.portal.android.onlinestorage.application.tracking;

import android.net.Uri;
import android.text.TextUtils;

/**
 * One Brain event. In a batch URL it is a segment "?n=<name>&dt=<ms since batch start>[&<label>]".
 * The label is a raw query fragment: "&", "=" and "%" are kept, every other character that is not
 * URL-safe (a "?" too, which separates the segments) is percent-encoded.
 */
public class TrackingEvent {

    private final String name;
    private final String content;
    private final long timestamp;

    public TrackingEvent(String name, String content) {
        this.name = name;
        this.content = content;
        // The time is taken at construction, not at serialization, so dt reflects when the event
        // was created.
        this.timestamp = System.currentTimeMillis();
    }

    public String generateDerivedEvent(long baseTimeMillis) {
        StringBuilder builder = new StringBuilder("?n=").append(Uri.encode(name))
                .append("&dt=").append(timestamp - baseTimeMillis);
        if (!TextUtils.isEmpty(content)) {
            builder.append('&').append(Uri.encode(content, "&=%"));
        }
        return builder.toString();
    }

    /**
     * The segment against base time 0: it carries the full timestamp, so it is never shorter than
     * any derived segment and serves as the batch size estimate.
     */
    @Override
    public String toString() {
        return generateDerivedEvent(0);
    }
}
