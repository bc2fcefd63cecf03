/*
 * Sets Glide's decode format to prefer ARGB_8888 bitmaps and registers no extra components, so
 * Glide's built-in loaders stay in place.
 */
package com.mivorio.dev623844.app677206;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide configuration that prefers ARGB_8888 decoding.
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(final Context context, final GlideBuilder builder) {
        // At four bytes per pixel, a 1080x1920 image decodes to about 8.3 MB, twice the size it
        // would be as RGB_565.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(final Context context, final Glide glide) {
    }
}
