/*
 * Passes straight through to the support library's FileProvider.getUriForFile; the authority must
 * name a FileProvider declared for the app whose paths cover the file.
 */
package com.mivorio.dev623844.app677206;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Builds content URIs for the app's files.
 */
public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
