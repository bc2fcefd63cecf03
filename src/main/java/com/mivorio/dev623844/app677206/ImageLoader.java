/*
 * Loads photos from the app's assets with Glide as bitmaps and keeps each decoded drawable in a
 * map keyed by asset path, with no limit or eviction. A cached drawable is returned straight away;
 * otherwise load returns null and the drawable arrives later through ThumbnailTarget.onLoaded, so
 * every caller must handle both routes.
 */
package com.mivorio.dev623844.app677206;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads asset photos through Glide and keeps the decoded drawables.
 */
public final class ImageLoader {
    private final Context context;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();

    private ImageLoader(Context context) {
        // Only the application context is kept, so the loader does not hold the screen that
        // created it.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Returns the cached drawable of the asset at once. Otherwise returns null, decodes the asset
     * and hands the drawable to the target.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        target.onLoaded(drawable);
                    }
                });
        // Null tells the caller to wait for the target instead of setting an image now.
        return null;
    }
}
