package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

public final class ThumbnailUtils {

    private ThumbnailUtils() {
    }

    /**
     * The resource's thumbnail URI asking for a square of sizePx, or null when it has none.
     */
    @Nullable
    public static String buildThumbnailUrl(@Nullable Resource resource, int sizePx) {
        if (resource == null || resource.getThumbnailUri() == null || resource.getThumbnailUri().isEmpty()) {
            return null;
        }
        return Uri.parse(resource.getThumbnailUri()).buildUpon()
                .appendQueryParameter("width", String.valueOf(sizePx))
                .appendQueryParameter("height", String.valueOf(sizePx))
                .build()
                .toString();
    }
}
