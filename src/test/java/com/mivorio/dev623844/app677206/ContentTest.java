/*
 * Robolectric tests of Gallery106053_Content, the detail screen, each opening it through an intent
 * as the gallery's tap does and checking pager position, captions, share, the wallpaper flow with
 * its permission paths, the options menu and the theme. RobolectricSupport helpers run before and
 * after every test, and page views are reached through the pager adapter's fragment references.
 */
package com.mivorio.dev623844.app677206;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

/**
 * The detail screen, started as the gallery's tap starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * The one runtime permission the wallpaper export depends on in these tests.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ActivityController<Gallery106053_Content> controller;
    private Gallery106053_Content content;

    @Before
    public void setUp() {
        RobolectricSupport.useLegacyMediaStore();
    }

    @After
    public void tearDown() throws Exception {
        RobolectricSupport.resetLibraries();
    }

    /**
     * A null index leaves the extra out, which the screen reads as photo 0; setup drives the
     * activity through create, start and resume.
     */
    private void open(Integer index) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery106053_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery106053_Content.class, intent).setup();
        content = controller.get();
    }

    private View page(int index) {
        // Reads through the adapter's fragment references, so only pages the pager has already
        // built can be inspected.
        return content.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private int captionVisibility(int index) {
        return page(index).findViewById(R.id.caption_panel).getVisibility();
    }

    private void waitForPhoto(int index) throws InterruptedException {
        // Polls until the page's ImageView holds a drawable, which arrives asynchronously when
        // ImageLoader had nothing cached.
        RobolectricSupport.idleUntil(() -> ((ImageView) page(index).findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        // Index 2 is the third photo, whose title is Green; its caption is compared with the same
        // index of the captions array.
        open(2);
        assertEquals(2, content.pager.getCurrentItem());
        assertEquals("Green", ((TextView) page(2).findViewById(R.id.photo_title)).getText().toString());
        assertEquals(content.getResources().getStringArray(R.array.Gallery106053_photo_captions)[2],
                ((TextView) page(2).findViewById(R.id.photo_caption)).getText().toString());
        assertEquals(View.VISIBLE, captionVisibility(2));
        waitForPhoto(2);
    }

    @Test
    public void opensAtTheFirstPhotoWithoutTheExtra() {
        open(null);
        assertEquals(0, content.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryPageAndKeepTheirStateWhenSwipingAndRecreated() throws Exception {
        open(1);
        // The toggle hides the caption on the current page with a fade animation and on the
        // already built page 0 without one.
        shadowOf(content).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, captionVisibility(1));
        assertNotNull(page(1).findViewById(R.id.caption_panel).getAnimation());
        assertEquals(View.GONE, captionVisibility(0));
        assertNull(page(0).findViewById(R.id.caption_panel).getAnimation());

        // Jumping straight to page 3, which must show the hidden state whether it was built before
        // the toggle or after.
        content.pager.setCurrentItem(3, false);
        assertEquals(View.GONE, captionVisibility(3));

        // recreate rebuilds the activity and its fragments from saved state; the hidden state
        // survives because it lives in each fragment's arguments, and the photo still loads
        // through a loader the restored fragment makes itself.
        content = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(3));
        waitForPhoto(3);

        shadowOf(content).clickMenuItem(R.id.captions);
        // A second toggle after recreation shows captions again, so the screen's own toggle state
        // was restored as well.
        assertEquals(View.VISIBLE, captionVisibility(3));
    }

    @Test
    public void shareCopiesThePhotoAndOffersItThroughTheFileProvider() throws Exception {
        open(1);
        shadowOf(content).clickMenuItem(R.id.share);
        // Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent.
        final Intent send = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent must grant read permission so the receiving app can open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623844.app677206.provider", stream.getAuthority());
        // Index 1 maps to photo_02.jpg, asset names being one-based; the photo is copied into the
        // files directory under a numeric .jpg name, and reading the URI back must give the
        // asset's exact bytes.
        assertTrue(new File(content.getFilesDir(), stream.getLastPathSegment()).exists());
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(RobolectricSupport.galleryAsset("photo_02.jpg"),
                RobolectricSupport.readAll(content.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void contextMenuSharesOrSetsTheCurrentPhoto() {
        open(2);
        final View photo = page(2).findViewById(R.id.photo);
        // The second argument picks the menu item: 3 is share and 1 is set as wallpaper, matching
        // the titles GalleryTest checks.
        content.onContextItemSelected(RobolectricSupport.contextMenuItem(photo, 3));
        final Intent send = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // Granting first lets the wallpaper item go straight to the set-as intent rather than a
        // permission request.
        shadowOf(content.getApplication()).grantPermissions(WRITE);
        content.onContextItemSelected(RobolectricSupport.contextMenuItem(photo, 1));
        final Intent attach = shadowOf(content).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    }

    @Test
    public void setAsWallpaperExportsThePhotoAndOffersItToSetAs() throws Exception {
        open(3);
        shadowOf(content.getApplication()).grantPermissions(WRITE);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // Index 3 is exported as photo_04.jpg to Pictures/Supercar Wallpaper/wallpaper.jpg, the
        // first free name in that folder.
        final File exported = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Supercar Wallpaper"), "wallpaper.jpg");
        assertArrayEquals(RobolectricSupport.galleryAsset("photo_04.jpg"), RobolectricSupport.readAll(new FileInputStream(exported)));
        final Intent chooser = shadowOf(content).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent points at the media store row made for the export, row 1 in this
        // test's media store.
        assertEquals(Uri.parse("content://media/external/images/media/1"), attach.getData());
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndAGrantSetsIt() {
        open(0);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission the screen requests it, with request code 2.
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
        shadowOf(content).getNextStartedActivity(); // the host's permission screen

        shadowOf(content.getApplication()).grantPermissions(WRITE);
        // Reporting the grant with that same code resumes the wallpaper flow, which ends in the
        // chooser.
        content.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(content).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperShowsTheRationaleWhoseOkAsksForPermission() throws Exception {
        open(0);
        // When a rationale is due the screen first shows an AlertDialog, and its positive button
        // leads to the permission request.
        shadowOf(content.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request may follow a posted step, so the test idles until one is recorded.
        RobolectricSupport.idleUntil(() -> shadowOf(content).getLastRequestedPermission() != null);
        assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutASetAsAppTheWallpaperIsSetDirectlyAndTheToastFollowsTheBroadcast() throws Exception {
        open(0);
        shadowOf(content.getApplication()).grantPermissions(WRITE);
        // checkActivities(true) makes Robolectric resolve started intents against installed
        // activities, so with no set-as app the screen falls back to setting the wallpaper
        // directly.
        shadowOf(content.getApplication()).checkActivities(true);
        shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(content)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the success message waits for the wallpaper-changed broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        content.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        RobolectricSupport.idleUntil(() -> true);
        // Two broadcasts still give a single toast, so success is announced once however many
        // broadcasts arrive.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(content.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuHoldsCaptionsWallpaperAndShareWithItsIcon() {
        open(0);
        final MenuBuilder menu = new MenuBuilder(content);
        // A detached MenuBuilder lets the test fill the options menu and count its items without
        // an action bar.
        content.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertEquals(content.getString(R.string.options_menu_share), menu.findItem(R.id.share).getTitle().toString());
        // Only share is checked for its title and icon; the other two items are checked for
        // presence.
        assertNotNull(menu.findItem(R.id.share).getIcon());
    }

    @Test
    public void runsInThePinnedDetailTheme() {
        open(0);
        // The detail screen runs in the pinned detail theme, not the unpinned one MivorioActivity
        // picks for detail screens by default.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, content.getThemeResId());
    }
}
