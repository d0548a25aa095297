/*
 * Base for fragments that show one media item full screen. onCreate reads the item, account and
 * cached preview size from the arguments and sets up Glide and request headers. onViewCreated
 * finds the description view and moves it below the system window top inset. Subclasses call
 * loadNetworkThumbnail to show a preview that gives way to a larger image. Toolbar changes go
 * through the host activity, which must implement ToolbarActions.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.MediaDetailActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.glide.CachingGlideUrl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThumbnailUtils;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

public abstract class MediaPreviewBaseFragment extends Fragment {

    /**
     * In dp; converted to pixels and added to the top window inset when placing the description.
     */
    public static final int DESCRIPTION_MARGIN_FROM_TOP = 70;

    protected static final String KEY_ITEM = "KEY_ITEM";
    protected static final String KEY_USER_ID = "KEY_USER_ID";
    protected static final String KEY_CACHED_PREVIEW_SIZE
            = "KEY_CACHED_PREVIEW_SIZE";

    protected Tracker tracker;

    private AccountId accountId;
    private Resource item;

    private TextView mediaDescription;
    private int cachedPreviewSize;
    private RequestManager glideRequestManager;
    private HeaderProvider headerProvider;

    public interface ToolbarActions {
        void toggleToolbar();
        void setToolbarVisibility(int visibility);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // requireArguments throws if the fragment was created without arguments, and a missing
        // KEY_CACHED_PREVIEW_SIZE reads as 0.
        Bundle arguments = requireArguments();
        item = arguments.getParcelable(KEY_ITEM);
        accountId = arguments.getParcelable(KEY_USER_ID);
        cachedPreviewSize = arguments.getInt(KEY_CACHED_PREVIEW_SIZE);

        glideRequestManager = Glide.with(requireActivity());
        headerProvider = new HeaderProvider(requireContext());
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain R.id.media_description inside a FrameLayout, since
        // insetMediaDescription casts its layout params to FrameLayout.LayoutParams.
        mediaDescription = view.findViewById(R.id.media_description);

        insetMediaDescription();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Registers the inset listener again, so the next inset dispatch after a rotation or
        // similar change places the description anew.
        insetMediaDescription();
    }

    public TextView getMediaDescription() {
        return mediaDescription;
    }

    private void insetMediaDescription() {
        // The listener runs on the next inset dispatch, sets the top margin, then unregisters
        // itself, so each call to this method adjusts the margin once; the insets are returned
        // unconsumed for other views.
        ViewCompat.setOnApplyWindowInsetsListener(requireView(), (view, insets) -> {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mediaDescription.getLayoutParams();
            // The top margin is the fixed offset in pixels plus the system window top inset, and
            // the other margins are kept; for example, 140 px from dpToPx plus a 63 px inset gives
            // 203 px.
            lp.setMargins(
                    lp.leftMargin,
                    DeviceUtils.dpToPx(requireContext(), DESCRIPTION_MARGIN_FROM_TOP) + insets.getSystemWindowInsetTop(),
                    lp.rightMargin,
                    lp.bottomMargin);
            mediaDescription.setLayoutParams(lp);

            // only apply once...
            ViewCompat.setOnApplyWindowInsetsListener(requireView(), null);

            return insets;
        });
    }

    protected RequestManager getGlideRequestManager() {
        return glideRequestManager;
    }

    protected void loadNetworkThumbnail(@NonNull final ImageView imageView,
                                        @DrawableRes int errorImageResourceId) {
        // Two URLs for the same item, one at the cached preview size and one at 1920; either can
        // be null, which makes Glide show the error image for that request.
        final String previewThumbnailUrl = ThumbnailUtils.buildThumbnailUrl(item, cachedPreviewSize);
        final String fullThumbnailUrl = ThumbnailUtils.buildThumbnailUrl(item, 1920);

        RequestBuilder<Drawable> previewThumbnailRequest = getGlideRequestManager()

                .load(previewThumbnailUrl == null
                        // a null model makes Glide show the error drawable
                        ? null
                        : new CachingGlideUrl(headerProvider, previewThumbnailUrl, cachedPreviewSize))

                .error(errorImageResourceId)
                .centerInside();


        // The full image loads with the preview request as its thumbnail, so the preview shows
        // until the 1920 version arrives; it skips the disk cache but may use the memory cache,
        // and keeps the original size with no transformation.
        getGlideRequestManager()

                .load(fullThumbnailUrl == null ?
                        null :
                        new CachingGlideUrl(headerProvider, fullThumbnailUrl, 1920))

                .diskCacheStrategy(DiskCacheStrategy.NONE)

                .skipMemoryCache(false)

                .thumbnail(previewThumbnailRequest)

                .error(errorImageResourceId)

                .override(Target.SIZE_ORIGINAL)
                .dontTransform()

                .into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Opens the detail screen for this fragment's item, not the menu item, then tracks the
        // action.
        if (item.getItemId() == R.id.menu_info) {
            MediaDetailActivity.showWithResult(getActivity(), this.item, 9657);
            tracker.callTracker(TrackerSection.ACTION_META_DATA_OPEN);
        }
        // The result of super is returned even for menu_info, so that item is not reported as
        // handled here.
        return super.onOptionsItemSelected(item);
    }

    protected void toggleToolbar() {
        // A non-null host that does not implement ToolbarActions makes this cast throw; with no
        // host attached the call is skipped.
        ToolbarActions activity = (ToolbarActions) getActivity();
        if (activity != null) {
            activity.toggleToolbar();
        }
    }

    protected void setToolbarVisibility(int visibility) {
        ToolbarActions activity = (ToolbarActions) getActivity();
        if (activity != null) {
            activity.setToolbarVisibility(visibility);
        }
    }

    /**
     * Only switches between GONE and VISIBLE; an INVISIBLE view is left unchanged.
     */
    protected void toggleView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    public Resource getItem() {
        return item;
    }

    public AccountId getAccountId() {
        return accountId;
    }
}
