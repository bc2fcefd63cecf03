/*
 * One pager page: newInstance puts path, title, caption and caption visibility into the arguments
 * bundle and hands over an ImageLoader, and onCreateView builds the views from those arguments.
 * The photo is tagged with its path before loading, so a cached drawable is set at once and a
 * later one lands only if the tag still matches in ThumbnailTarget. setCaptionsVisible writes its
 * state back into the arguments, so it survives both view and activity re-creation.
 */
package com.mivorio.dev623844.app677206;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the detail screen: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader loader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader loader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a fragment the system re-creates has
        // none; onCreateView then makes its own.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No animation on first build; the caption simply starts in its saved state.
        setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

        final ImageView photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A fragment restored after the activity is re-created has no loader handed to it.
        if (loader == null) {
            loader = ImageLoader.create(getActivity());
        }
        final String path = args.getString(ARG_PATH);
        photo.setTag(path);
        final BitmapDrawable cachedDrawable = loader.load(path, new ThumbnailTarget(photo, path));
        if (cachedDrawable != null) {
            photo.setImageDrawable(cachedDrawable);
            // Clearing the tag means a late callback of an earlier request for this view cannot
            // replace the image, since ThumbnailTarget needs a matching tag.
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the panel gone, setCaptionsVisible only records the state until a new view is made.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption; the state is kept for a view not made yet.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written first so a page whose view is gone or not yet made picks the state up in
        // onCreateView.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
