/*
 * Narrows the return type of the Glide request builder, so chained option calls keep the
 * GlideRequest type instead of falling back to the base RequestBuilder. Each override forwards to
 * the same base method and casts the result. The cast holds because the base builder returns
 * either this object or a clone of it, and a clone keeps the runtime class. GlideRequests creates
 * these requests, and the download-only variant copies this builder's settings into a File-typed
 * request.
 */
package com.meltarix.portal.android.onlinestorage.application.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Copies another builder's settings into a request whose result type is transcodeClass;
     * getDownloadOnlyRequest uses this to turn the current request into a File request.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts an empty request bound to the given Glide instance and RequestManager;
     * GlideRequests.as calls this, so every request it hands out is a GlideRequest.
     */
    GlideRequest(Glide glide, RequestManager requestManager,
                            Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The copy is made first and the download-only options are then applied to the copy, so
        // this request keeps its own settings.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> requestOptions) {
        // Merges the given options into this request; any field set in requestOptions overrides
        // the matching one already set here.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable placeholder) {
        // Drawable shown in the target while the load runs, until the result or an error drawable
        // arrives.
        return (GlideRequest<TranscodeType>) super.placeholder(placeholder);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipCache) {
        // Passing true keeps the result out of the in-memory cache for both reads and writes; the
        // disk cache still follows diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipCache);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        // Scales the image down to fit inside the target, keeps its aspect ratio, and never
        // enlarges it.
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // Loads from a string model, such as a path or an address, which the registered model
        // loaders read.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(byte[] model) {
        // Unless those options were already set, a byte-array model skips both the memory and disk
        // caches, because the bytes give no key to look a result up by.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Accepts any model; its runtime class decides which registered loader fetches the data.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Integer resourceId) {
        // Loads an Android resource by its id.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // An in-memory Drawable is not written to the disk cache, because the data is already in
        // memory.
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // An in-memory Bitmap is not written to the disk cache, because the data is already in
        // memory.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Center-crops only resource types that have a registered transformation; this optional
        // form skips other types instead of failing.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Adds a listener next to any that are already set, unlike listener, which replaces them.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Crops to a circle centred on the image and makes the pixels outside it transparent.
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Scales the image until it fills the target on both axes, then crops the overflow evenly
        // from both sides.
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Options changed on the clone do not reach this request, and the clone starts unlocked,
        // so a locked request can be cloned and then changed.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> decodeClass) {
        // Sets the class the data is decoded into before it is transcoded to TranscodeType.
        return (GlideRequest<TranscodeType>) super.decode(decodeClass);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        // Turns off animated results such as GIFs, which then show a still frame.
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        // Removes every transformation, including any chosen earlier or implied by the target
        // view's scale type.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Drawable shown when the load fails; a null model also shows it when no fallback is set.
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // This second request starts only when the main one fails, and its result takes the place
        // of an error drawable.
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Object o) {
        // Builds an error request from this request's options with the given model; it starts only
        // if the main load fails.
        return (GlideRequest<TranscodeType>) super.error(o);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // Shown when the model is null; without it, the error drawable and then the placeholder
        // are used.
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> lock() {
        // Freezes the options, and later changes throw unless autoClone was enabled, so a locked
        // request is varied through clone.
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> autoClone() {
        // Locks the request and makes each later option call work on a clone, which leaves this
        // request unchanged.
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        // Compression format used when transformed bitmaps are written to the disk cache.
        return (GlideRequest<TranscodeType>) super.encodeFormat(compressFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(int i) {
        // Quality from 0 to 100, used with encodeFormat when bitmaps are written to the disk
        // cache.
        return (GlideRequest<TranscodeType>) super.encodeQuality(i);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio; unlike
        // centerInside, it also enlarges small images.
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> fallback(int i) {
        return (GlideRequest<TranscodeType>) super.fallback(i);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(int i) {
        return (GlideRequest<TranscodeType>) super.error(i);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Prevents hardware bitmaps, which cannot be drawn on a software canvas or have their
        // pixels read.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Chooses what the disk cache reads and writes: the source data, the transformed resource,
        // both, or neither.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // Controls how the source is sampled down toward the requested size during decoding.
        return (GlideRequest<TranscodeType>) super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        // Preferred bitmap config; decoders may ignore it, for example for images with
        // transparency.
        return (GlideRequest<TranscodeType>) super.format(decodeFormat);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> frame(long l) {
        // Time in microseconds of the frame to decode when the model is a video.
        return (GlideRequest<TranscodeType>) super.frame(l);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> override(int i, int i1) {
        // Fixed width and height in pixels used instead of the target's size; override(300, 200)
        // decodes for 300 by 200 whatever the view's size.
        return (GlideRequest<TranscodeType>) super.override(i, i1);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        // Equivalent to override(size, size): override(100) asks for a 100 by 100 result.
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> theme(@NonNull Resources.Theme theme) {
        // Theme used to resolve resource drawables, such as themed placeholders.
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @NonNull

    @CheckResult
    public GlideRequest<TranscodeType> timeout(int timeout) {
        // Timeout in milliseconds, read by the default HTTP URL loader.
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces every listener set earlier with this one; passing null clears them all.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Animation played when the resource is shown; the wildcard bound lets a transition
        // written for a supertype be used here.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean b) {
        // Passing true makes the load fail instead of fetching when the resource is in neither the
        // memory cache nor the disk cache.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(b);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int i) {
        return (GlideRequest<TranscodeType>) super.placeholder(i);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        // Position in the queue relative to other pending loads.
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // Extra cache key combined with the model, so changing the key forces a fresh load of the
        // same model.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    @SafeVarargs
    @NonNull
    @Override
    @CheckResult
    public final GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... requestBuilder) {
        // The method has to be final because the language allows @SafeVarargs only on final,
        // static or private methods and on constructors.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable List<RequestBuilder<TranscodeType>> requestBuilders) {
        // List form of the same thumbnail setup.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads a smaller copy at sizeMultiplier times the target size until the full load
        // finishes; 0.25 on a 400-pixel view asks for 100 pixels.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // Runs this request alongside the main one and shows its result until the main result
        // arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the requested size: 0.5 on a 200 by 100 target loads at 100 by 50, and values
        // outside 0 to 1 are rejected.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean b) {
        // Passing true lets source fetching use an unbounded thread pool instead of the default
        // limited one.
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(b);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean b) {
        // Passing true decodes animation frames on a separate pool set aside for animations.
        return (GlideRequest<TranscodeType>) super.useAnimationPool(b);
    }

    @NonNull
    @Override
    @CheckResult
    @Deprecated
    public GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Applies several Bitmap transformations in the given order as one combined step.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Applies the transformation only when the decoded resource matches resourceClass; for any
        // other type it is skipped instead of failing.
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Applies all the transformations in order as one combined step.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        // Required transformation for one resource class; a load that decodes to a class with no
        // transformation fails instead of skipping it.
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Required Bitmap transformation; it replaces the default one taken from the view's scale
        // type.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y value) {
        // Sets a typed option read by decoders or loaders; the type parameter ties the value's
        // type to the option.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }
}
