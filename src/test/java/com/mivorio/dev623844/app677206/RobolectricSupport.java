/*
 * Helpers shared by the Robolectric tests and the starter. idleUntil drains the main looper
 * repeatedly until a condition holds, so results posted by background work can be checked.
 * resetLibraries clears static library state between tests. contextMenuItem reproduces a
 * long-press menu. galleryAsset and readAll read bundled photos. useLegacyMediaStore puts a
 * list-backed provider under the MediaStore authority: insert appends a path, and query looks a
 * path up by its first selection argument.
 */
package com.mivorio.dev623844.app677206;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the starter share to drive the app under Robolectric.
 */
final class RobolectricSupport {
    private RobolectricSupport() {
    }

    /**
     * Runs the main looper until a condition holds: Glide and the local broadcast manager post
     * their results to it.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 seconds of wall-clock time from the call. It is checked only after
        // the condition has failed, so a condition that holds after the first drain returns at
        // once.
        final long end = System.currentTimeMillis() + 10000;
        // Draining once before the first check runs work that is already posted. idleUntil(() ->
        // true) therefore acts as a single drain of the looper, and the tests use it that way.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The sleep gives background threads time to post their results; each pass then drains
            // the looper again before re-checking.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Glide's singleton and FileProvider's cached roots outlive a test, whose files dir does not:
     * the next test gets fresh ones.
     */
    static void resetLibraries() throws Exception {
        // tearDown is reached by reflection and invoked with a null receiver, so it must be a
        // static method; a missing method throws NoSuchMethodException out of this helper.
        final Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // sCache is static, so it is read with a null receiver. Clearing it makes FileProvider
        // rebuild its roots from the current test's files dir.
        final Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Builds the context menu of a view as a long-press does, and gives its item of a group.
     */
    static MenuItem contextMenuItem(View view, int groupId) {
        // createContextMenu lets the view and its registered listener fill the builder, as a
        // long-press would.
        final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        // The first item whose group matches wins. The result is null if no item has that group,
        // for example when the view has no context-menu listener.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == groupId) {
                return menu.getItem(i);
            }
        }
        return null;
    }

    /**
     * The bytes of a photo that the app ships under Gallery106053/gallery_0/.
     */
    static byte[] galleryAsset(String name) throws IOException {
        // The name is resolved under the assets root, for example "photo_01.jpg" opens
        // Gallery106053/gallery_0/photo_01.jpg.
        return readAll(RuntimeEnvironment.getApplication().getAssets().open("Gallery106053/gallery_0/" + name));
    }

    /**
     * Takes ownership of the stream: try-with-resources closes it even when a read fails. It
     * copies in 8 KiB chunks until read returns -1, so an empty stream gives an empty array.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Puts the MediaStore of a device that gives this app (targetSdk 28) legacy storage in place
     * of Robolectric's, which models scoped storage and refuses an insert of _data.
     */
    static void useLegacyMediaStore() {
        // From here on, content-resolver calls for the MediaStore authority reach this fresh
        // instance, which starts with no rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
    }

    /**
     * Image rows keyed by their _data path; a row's id is its place in the list, from 1.
     */
    private static final class LegacyMediaStore extends ContentProvider {
        /**
         * Rows are never removed, because delete does nothing, so a row's id stays fixed. A path
         * inserted twice gets a second id, but query only ever finds the first one.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only an _id column. The uri, projection, selection and sort order are
            // ignored, and the caller must pass the path as selectionArgs[0]. For example, after
            // inserting "a" then "b", a query for "b" gives one row with id 2, and an unknown path
            // gives an empty cursor.
            final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            final int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) {
                cursor.addRow(new Object[] {index + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new id is the list size after the append: the first insert returns uri/1 and the
            // second uri/2. Values without _data append a null path.
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Nothing is stored beyond the paths, so delete and update both report zero rows changed.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
