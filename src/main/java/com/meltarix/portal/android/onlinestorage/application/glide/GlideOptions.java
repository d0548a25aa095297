package com.meltarix.portal.android.onlinestorage.application.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which GlideRequests wraps plain options into.
 */
public final class GlideOptions extends RequestOptions {
}
