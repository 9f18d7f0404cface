/*
 * One viewer page, built through newInstance so that asset, title, caption and caption visibility
 * live in the argument bundle and survive recreation. onCreateView fills in the texts and applies
 * the stored caption choice without animation. It also tags the photo view with its asset and asks
 * BitmapCache for the drawable, leaving a ThumbnailTask to fill the view on a miss.
 * setCaptionsVisible may be called at any time; before the view exists it only updates the
 * arguments.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the full photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    /**
     * Set only by newInstance and not kept in the bundle, so it is null after the system recreates
     * the fragment.
     */
    private BitmapCache bitmapCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption,
                                                  boolean captionsVisible, BitmapCache bitmapCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET, asset);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation here: the page appears with the caption already in its stored state.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        final String asset = args.getString(ARG_ASSET);
        final ImageView photo = view.findViewById(R.id.photo);
        // The tag lets ThumbnailTask check that this view still waits for this asset before it
        // paints.
        photo.setTag(asset);
        // A page that the system recreated has lost its cache: the app's one is taken again.
        if (bitmapCache == null) {
            bitmapCache = BitmapCache.getInstance(inflater.getContext());
        }
        // On a hit the drawable shows at once. On a miss, load returns null and the task paints
        // the view when decoding ends.
        final BitmapDrawable drawable = bitmapCache.load(asset, new ThumbnailTask(photo, asset));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo then opens a context menu, which the tests use to set the
        // wallpaper and to share.
        registerForContextMenu(photo);
        return view;
    }

    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Kept in the arguments so that a recreated page shows the same choice.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Null until onCreateView has run, so an early call only records the choice.
        if (captionPanel != null) {
            if (animate) {
                final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(300);
                captionPanel.startAnimation(fade);
            }
            // Visibility is set even while the fade runs; GONE also frees the panel's space.
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
