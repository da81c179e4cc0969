/*
 * Builds one viewer page from its arguments: asset path, title, caption, and whether the caption
 * shows. onCreateView fills the page from those arguments and asks the image loader for the
 * picture, setting it at once when it is cached. setCaptionsVisible records the choice in the
 * arguments and, while the view exists, shows or hides the caption panel, optionally with a fade.
 */
package com.calrirex.dragon_wallpaper;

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
 * One page of the photo viewer: the image, its title and its caption.
 */
public class PhotoViewerFragment
        extends Fragment
{
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a fragment that the system recreates
        // has none; onCreateView then fetches the shared loader.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        // Long press opens the viewer's context menu.
        registerForContextMenu(image);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag must be set before the request, because the loader applies a background result
        // only while the tag still equals this path.
        image.setTag(assetPath);
        ImageLoadRequest request = new ImageLoadRequest(image, assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, request);
        // On a cache hit, the image is set now and the tag is cleared, just as the loader does
        // after a background load.
        if (drawable != null) {
            image.setImageDrawable(drawable);
            image.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing this reference means a later setCaptionsVisible call only updates the
        // arguments.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is set. The choice is kept in the
     * arguments, so a page created or restored later follows it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate)
    {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Nothing happens without a view, or when the panel already matches the request, so a
        // repeated call does not replay the fade.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
    }
}
