package com.meltarix.portal.android.onlinestorage.module.cloudcore.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.meltarix.portal.android.lib.rest.HeaderProvider;

/**
 * A thumbnail URL loaded with the app's client header. The cache key is the URL plus the requested
 * size; headers are not part of it.
 */
public class CachingGlideUrl extends GlideUrl {

    private final String cacheKey;

    public CachingGlideUrl(HeaderProvider headerProvider, String url, int size) {
        super(url, new LazyHeaders.Builder().addHeader("X-UI-APP", headerProvider.getXuiAppHeader()).build());
        this.cacheKey = url + "#" + size;
    }

    @Override
    public String getCacheKey() {
        return cacheKey;
    }
}
