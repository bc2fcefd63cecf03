/*
 * Robolectric tests of Gallery106053, the gallery screen: the grid's layout and loaded thumbnails,
 * a tap opening the detail screen, and the long-press menu's set-as-wallpaper and share paths with
 * their permission handling, plus FileAssetProvider. setUp builds the activity and idles until the
 * grid has children, so each test starts with items bound.
 */
package com.mivorio.dev623844.app677206;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The gallery screen: grid, tap, and the long-press menu's wallpaper and share.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Gallery106053 gallery;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        RobolectricSupport.useLegacyMediaStore();
        gallery = Robolectric.buildActivity(Gallery106053.class).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        RobolectricSupport.idleUntil(() -> grid.getChildCount() > 0);
    }

    @After
    public void tearDown() throws Exception {
        RobolectricSupport.resetLibraries();
    }

    private ImageView thumbnail(int position) {
        // Indexes grid children directly, which matches adapter positions while the grid has not
        // scrolled.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-mdpi")
    public void opensOnAGridOfSquareThumbnailsFittedToTheScreen() throws Exception {
        final String[] photos = gallery.getResources().getStringArray(R.array.Gallery106053_photo_index_files);
        assertEquals(gallery.getString(R.string.Gallery106053_activity_title), gallery.getTitle().toString());
        // min(640 / 3, 360 / 3) = 120 px; 640 / 120 = 5.33 rounds up to 6 columns of 640 / 6 = 106 px
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingDecoration);
        // Every photo is laid out at once, so the child count equals the photo count.
        assertEquals(photos.length, grid.getChildCount());
        // Thumbnails arrive asynchronously through ImageLoader, so the test waits for all of them.
        RobolectricSupport.idleUntil(() -> {
            for (int i = 0; i < photos.length; i++) {
                if (thumbnail(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < photos.length; i++) {
            // The 106 px column width is applied to both sides, so every thumbnail is square.
            assertEquals(106, thumbnail(i).getLayoutParams().width);
            assertEquals(106, thumbnail(i).getLayoutParams().height);
            final byte[] bytes = RobolectricSupport.galleryAsset(photos[i]);
            // Comparing the top-left pixel with a direct decode of the same asset checks that each
            // thumbnail holds its own photo, not a neighbour's.
            final int expected = BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getPixel(0, 0);
            assertEquals(expected, ((BitmapDrawable) thumbnail(i).getDrawable()).getBitmap().getPixel(0, 0));
            // A null tag shows the image was set through a matching tag, which ThumbnailTarget or
            // the cache path then cleared.
            assertNull(thumbnail(i).getTag());
        }
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        // Tapping position 1 starts the detail screen with index_position 1; the -1 default only
        // exposes a missing extra.
        grid.getChildAt(1).performClick();
        final Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery106053_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void contextMenuOffersWallpaperAndShareForItsPosition() {
        final MenuItem wallpaper = RobolectricSupport.contextMenuItem(grid.getChildAt(2), 1);
        final MenuItem share = RobolectricSupport.contextMenuItem(grid.getChildAt(2), 3);
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        // Both items carry the grid position, 2, as their item id, so the selection handler knows
        // which photo was pressed.
        assertEquals(2, wallpaper.getItemId());
        assertEquals(2, share.getItemId());
    }

    private Intent attachDataOfNextChooser() {
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        return attach;
    }

    @Test
    public void setAsWallpaperExportsToNumberedFilesAndOffersThemToSetAs() throws Exception {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Supercar Wallpaper");

        // The first export writes wallpaper.jpg and is registered in the media store as row 1.
        gallery.onContextItemSelected(RobolectricSupport.contextMenuItem(grid.getChildAt(0), 1));
        assertArrayEquals(RobolectricSupport.galleryAsset("photo_01.jpg"),
                RobolectricSupport.readAll(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        assertEquals(Uri.parse("content://media/external/images/media/1"), attachDataOfNextChooser().getData());

        // A second export leaves wallpaper.jpg alone and takes the next numbered name,
        // wallpaper1.jpg.
        gallery.onContextItemSelected(RobolectricSupport.contextMenuItem(grid.getChildAt(1), 1));
        assertArrayEquals(RobolectricSupport.galleryAsset("photo_02.jpg"),
                RobolectricSupport.readAll(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
        attachDataOfNextChooser();
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndAGrantSetsIt() {
        // With no permission granted, the wallpaper item requests it with code 2 instead of
        // exporting.
        gallery.onContextItemSelected(RobolectricSupport.contextMenuItem(grid.getChildAt(0), 1));
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        shadowOf(gallery).getNextStartedActivity(); // the host's permission screen
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // The grant result under code 2 resumes the export, and the chooser follows.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        attachDataOfNextChooser();
    }

    @Test
    public void setAsWallpaperShowsTheRationaleWhoseOkAsksForPermission() throws Exception {
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        gallery.onContextItemSelected(RobolectricSupport.contextMenuItem(grid.getChildAt(0), 1));
        // With a rationale due, nothing is requested until the dialog's positive button is
        // pressed.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RobolectricSupport.idleUntil(() -> shadowOf(gallery).getLastRequestedPermission() != null);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareOffersTheAssetThroughTheFileAssetProvider() throws Exception {
        gallery.onContextItemSelected(RobolectricSupport.contextMenuItem(grid.getChildAt(1), 3));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Share from the grid makes no copy: the URI names the asset path under
        // FileAssetProvider's authority, and reading it returns the asset's bytes.
        assertEquals("content://com.mivorio.dev623844.app677206.provider.FileAssetProvider/Gallery106053/gallery_0/photo_02.jpg",
                stream.toString());
        assertArrayEquals(RobolectricSupport.galleryAsset("photo_02.jpg"),
                RobolectricSupport.readAll(gallery.getContentResolver().openInputStream(stream)));
    }

    @Test(expected = FileNotFoundException.class)
    public void fileAssetProviderRefusesAMissingAsset() throws Exception {
        // No such asset exists, so openFd fails and the provider's FileNotFoundException reaches
        // the caller.
        gallery.getContentResolver().openInputStream(
                Uri.parse("content://com.mivorio.dev623844.app677206.provider.FileAssetProvider/Gallery106053/none.jpg"));
    }
}
