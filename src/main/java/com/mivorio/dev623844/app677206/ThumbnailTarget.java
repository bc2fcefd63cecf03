/*
 * Pairs an image view with the asset name it waits for; onLoaded sets the drawable and clears the
 * tag only while the view's tag still equals that name, so a view re-tagged for another asset
 * keeps its own image.
 */
package com.mivorio.dev623844.app677206;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting for the photo of one asset. A recycled view tagged for another asset
 * is left alone.
 */
public final class ThumbnailTarget {
    private final ImageView view;
    private final String name;

    public ThumbnailTarget(ImageView view, String name) {
        this.view = view;
        this.name = name;
    }

    void onLoaded(BitmapDrawable drawable) {
        if (name.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
