/*
 * Names where photos come from; defaultSource ignores its context and always returns ASSETS, the
 * only source defined.
 */
package com.mivorio.dev623844.app677206;

import android.content.Context;

/**
 * Where the gallery's photos come from.
 */
public final class PhotoSource {
    /**
     * The photos ship as assets of the app.
     */
    public static final int ASSETS = 0;

    private PhotoSource() {
    }

    public static int defaultSource(Context context) {
        return ASSETS;
    }
}
