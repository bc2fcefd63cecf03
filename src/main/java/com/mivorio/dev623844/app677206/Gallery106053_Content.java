package com.mivorio.dev623844.app677206;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photo detail screen that pages through the gallery's asset photos. It handles caption toggling,
 * sharing and set-as-wallpaper, and it listens to its own pager's page changes.
 */
public class Gallery106053_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    // request code used when asking for the storage permission to set the wallpaper
    private static final int REQUEST_WALLPAPER_PERMISSION = 2;

    // the view pager being used
    PhotoViewPager pager;
    // the view adapter being used
    PhotoPagerAdapter pagerAdapter;

    // request code passed on by the permission rationale dialog
    private int permissionRequestCode;

    int currentIndex = -1;

    // does the activity open to the page which the user last selected
    // on the item list page?
    private boolean openAtIntentIndex=true;
    // is this app allowed to set photos as the user wallpaper?
    private boolean canSetWallpaper=!BuildFlags.isWallpaperBlocked();
    // allow the user to share the photo with other apps
    private boolean shareEnabled=true;
    // is the captions menu item visible?
    private boolean captionsEnabled=true;
    /**
     * This state object is static, so every instance of this activity shares one.
     */
    private static MivorioActivity.ActivityState adController = new ActivityState();

    @Override
    protected final boolean shouldShowInterstitial()
    {
        return adController.shouldShowInterstitial(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        int defaultStyle = super.getThemeStyle();
        // Unpinned detail styles are swapped for their pinned counterparts. Any other style is
        // returned unchanged.
        if (defaultStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
            defaultStyle=R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (defaultStyle == R.style.DetailOverrides_UnpinnedNoImage){
            defaultStyle=R.style.DetailOverrides_PinnedNoImage;
        }
        return defaultStyle;
    }


    /**
     * Get a string array of activity classes.
     *
     * @return String array containing the name of a class for each activity.
     */
    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /*
     * The title of this activity
     */
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery106053_activity_title);
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    // whether the captions are currently shown
    private boolean captionsVisible=captionsEnabled;

    // a class which handles intent messages when the wallpaper changes.  We use the
    // intent to notify the user that the wallpaper has been set.
    final class WallpaperChangedReceiver extends BroadcastReceiver{
        /**
         * This fires for every wallpaper change on the device, including ones made by other apps.
         * The toast appears only while this activity has a change pending.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Clearing the flag keeps any later broadcast from showing the toast again.
                wallpaperPending=false;
            }
        }
    }

    // the BroadcastReceiver that tells us whether the wallpaper has been changed or not.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    // is the app is in the process of updating the wallpaper?
    private boolean wallpaperPending=false;

    // the image loader handed to each photo fragment
    private ImageLoader imageLoader=null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // call the base class to do the majority of the onCreate work
        super.onCreate(savedInstanceState);
        initLayout();

        // get the intent extras that were associated with it
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        // restore the caption state from the saved bundle
        if (savedInstanceState != null){
            // A bundle without the key restores captions as shown (default true), whatever
            // captionsEnabled says.
            captionsVisible=savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible=captionsEnabled;
        }

        // One loader is made per activity, before the adapter exists, and every page fragment
        // built in getItem receives it.
        imageLoader=ImageLoader.create(this);

        // create an intent filter to listen for any wallpaper change activity that happens
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // register the wallpaper handler/receiver
        registerReceiver(wallpaperReceiver, intentFilter);

        // use the activity fragment manager to map views into the pagerAdapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // The layout's pager view must be a PhotoViewPager or this assignment throws. The margin set
        // below is 16 dip in pixels, e.g. 32 px at a display density of 2.0.
        pager = findViewById(R.id.pager);

        // Set a spacing of 16dip between pages.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        // The adapter is set before any setCurrentItem call so the pager has pages to select from.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // Check to see if the intent is to open the index at a specified position
        // (i.e. if we passed the extra with a valid index).
        if (openAtIntentIndex){
            int indexExtra = -1;
            if (extras != null) {
                // -1 marks a missing extra. Any other value, even one out of range, is handed to
                // the pager, which clamps it to its page range.
                indexExtra = extras.getInt("index_position", -1);
            }

            // If present, set the pager adapter to display the found position
            if (indexExtra != -1){
                // false jumps straight to the page without a scroll animation.
                pager.setCurrentItem(indexExtra, false);
            }
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy(){
        // This must stay paired with the registerReceiver call in onCreate. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        super.onDestroy();

        // unregister the wallpaper receiver that was previous set in onCreate
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Reload the banner ad in the content ad layout.
     */
    @Override
    public final void refreshContentAd(){
        super.refreshContentAd();
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Create a share intent. This method can return null if creation fails.
     */
    private Intent buildShareIntent(final int index) {
        if (shareEnabled) {
            // create send intent with type image/*
            final Intent imageShareIntent = new Intent(Intent.ACTION_SEND);
            // set intent type to image, this can be jpeg, png or gif
            imageShareIntent.setType("image/*");

            //Get current photo file path
            final String currentPhotoPath = getPhotoPath(index);
            if (currentPhotoPath != "") {
                // copy the file to local storage and share it

                // Get file extension
                final String fileExtension = currentPhotoPath.substring(currentPhotoPath.lastIndexOf("."));
                // Create shared file name as current time + file extension
                final String sharedFileName = System.currentTimeMillis() + fileExtension;
                // Create new file to copy the photo data to
                final File localFileToShare = new File(getFilesDir(), sharedFileName);
                // Get an input stream from the photo in assets
                try {

                    // The asset is copied into the app's private files directory first, because an
                    // asset packed in the APK has no file a content URI can point at. The copy is
                    // named by the current time in milliseconds plus the asset's extension, e.g.
                    // "<millis>.jpg" for "a.jpg".
                    final InputStream localInput = getAssets().open(currentPhotoPath);
                    FileOutputStream localOutput = null;
                    try {
                        // define a byte array to read in the file we're going to share
                        final byte[] buffer = new byte[1024];
                        // open a FileOutputStream to save the data to local file name
                        localOutput = new FileOutputStream(localFileToShare);
                        // loop until all bytes have been read into the buffer
                        int n;
                        // read returns -1 at end of stream, which ends the loop. Each pass moves
                        // at most 1024 bytes.
                        while ((n = localInput.read(buffer, 0, 1024)) > 0) {
                            // write those bytes to the local file and then loop
                            localOutput.write(buffer, 0, n);
                        }
                        // close the output stream
                        localOutput.close();
                        // close the input stream
                        localInput.close();
                        // build uri for local file
                        final Uri localFileNameUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() +".provider", localFileToShare);

                        // The URI above uses the authority package name + ".provider", which has
                        // to match the provider declared for this app. The read grant lets the app
                        // picked in the chooser open that content URI.
                        imageShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // put the local file name extra to the share Intent
                        imageShareIntent.putExtra(Intent.EXTRA_STREAM, localFileNameUri);
                        // This is reached only after the whole copy and the URI build succeed. Any
                        // exception drops through to the null return below.
                        return imageShareIntent;
                    } catch (Exception ignored) {
                        // the file could not be copied
                    } finally {
                        // close both streams on every path; a second close does nothing
                        localInput.close();
                        if (localOutput != null) {
                            localOutput.close();
                        }
                    }
                } catch (final Exception ignored) {
                    // the file could not be copied
                }
            }
        }
        // return null if we could not build the share intent
        return null;
    }

    /**
     * Creates a ChooserIntent with share options.
     */
    private Intent createShareChooser(final int index) {
        // Returns null when sharing is off or the intent could not be built. Both callers check
        // for null before calling startActivity.
        if (shareEnabled) {
            // build share intent for supplied index
            final Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        // return null if sharing is disabled or the build shared Intent failed.
        return null;
    }

    /*
     * Retrieve the assets path for the supplied index from
     * the configuration arrays.
     */
    private String getPhotoPath(final int index) {
        // Get photo file paths
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery106053_photo_files);

        // Validate file path exists for supplied index
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            // Append directory to photo files array entry
            return "Gallery106053" + "/" + "gallery_0" + "/" + photoFiles[index];
        }
        // Out-of-range indexes, including -1, give an empty path. A valid entry "a.jpg" gives
        // "Gallery106053/gallery_0/a.jpg".
        return "";
    }

    /*
     * Update the caption state of the fragment at a specific index.
     */
    private void updateFragmentState(final int index, final boolean enableCaptions, final boolean animate) {
        // verify the supplied index is valid
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // get the fragment at this index
            final PhotoViewerFragment photoFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            // check if we have a photo fragment at this index
            if (photoFragment != null) {
                // update caption state for the photo fragment
                photoFragment.setCaptionsVisible(enableCaptions, animate);
            }
        }
    }

    /*
     * Update the caption state of the supplied page and the next page.
     */
    @Override
    public final void onPageScrolled(final int index, float positionOffset, int positionOffsetPixels) {
        //update the caption state for the supplied fragment
        updateFragmentState(index, captionsVisible, false);
        // update the caption state for the next fragment (if it exists)
        updateFragmentState(index + 1, captionsVisible, false);
    }

    /**
     * Clear the pager's scroll listener and update the caption state of the supplied page.
     */
    @Override
    public final void onPageSelected(final int index) {
        // Only the current page is refreshed here. updateFragmentState ignores indexes outside the
        // adapter's range, which is also why index + 1 on the last page does nothing.
        pager.scrollListener = null;
        // update the caption state for the current fragment
        updateFragmentState(index, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // no action is required here
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem item;
        // inflate the XML file that describes the options menu
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null){
            // the captions/captions off option should be removed if it is not enabled
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            // the set as wallpaper option should be removed if the app is not configured to allow
            // the selection of photos as wallpaper
            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // the share option is added programmatically if it is allowed
        if (shareEnabled) {
            // add the share option into the options menu
            item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (item != null){
                // always show this menu item in the action bar
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // show the share icon for this menu item
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handle options menu item selection by firing appropriate actions.
     *
     * @param item selected options menu item
     * @return indication of success or failure of option handling
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // handled stays false for ids not listed below. Those go to the superclass at the end.
        boolean handled = false;

        // get the current index being shown
        final int index = pager.getCurrentItem();
        // switch on the item being selected from the options menu
        switch (item.getItemId()) {

            // The captions/captions off option
            case R.id.captions:
                // toggle the captions display
                captionsVisible = !captionsVisible;
                // update the current fragment for new captions state
                updateFragmentState(index, captionsVisible, true);
                // refresh all other fragments so that when they are viewed the
                // captions are in the correct display state

                // loop through all fragments in the view adapter
                for (int fragI = 0; fragI < pagerAdapter.getCount(); fragI++) {
                    // get the fragment for the selected position
                    final Fragment fragment;
                    // Positions never instantiated have no entry, and destroyed ones hold a
                    // cleared reference. Both yield null and are skipped; those pages pick up
                    // captionsVisible from getItem when rebuilt.
                    final WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(fragI);
                    if (weakRef != null){
                        fragment = weakRef.get();
                    } else {
                        fragment = null;
                    }

                    // cast the fragment to a PhotoViewerFragment
                    final PhotoViewerFragment pvFragment = (PhotoViewerFragment) fragment;
                    // if the fragment is valid (i.e. it's not the current view)...
                    if (fragI != index && pvFragment != null) {
                        // update state of fragment without animation since it is not the current view
                        pvFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                // flag that we handled the option select
                handled = true;

                break;

            // updates the mobile device Wallpaper with the current photo...
            case R.id.set_as_wallpaper:
                // mark this as handled,
                handled=true;

                // try and set this object as a wallpaper
                setAsWallpaper();

                break;

            case R.id.share:
                // build the share options into an Intent
                final Intent imageShareIntent = createShareChooser(index);
                // and start it
                if (imageShareIntent != null) {
                    startActivity(imageShareIntent);
                }
                // mark this as handled...
                handled = true;

                break;
        }
        return (handled) ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Set the current photo as wallpaper, requesting the storage permission first if needed.
     */
    private void setAsWallpaper() {
        // Check if we are missing permissions, and request them if so.
        permissionRequestCode=REQUEST_WALLPAPER_PERMISSION;

        // Writing the exported photo to the public Pictures folder needs WRITE_EXTERNAL_STORAGE.
        // permissionRequestCode was set just above so the rationale dialog requests with the same
        // code onRequestPermissionsResult handles. When the permission is missing, the wallpaper
        // is applied later from that callback, not here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Check if we should show an explanation.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only BUTTON_POSITIVE leads to a request. Any other button value does
                        // nothing here, so the permission stays missing and no wallpaper is
                        // applied.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Explanation dialog positive button clicked, so request the permission
                            ActivityCompat.requestPermissions(Gallery106053_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WALLPAPER_PERMISSION);
            }
        } else {
            // The permission is already granted, so the page on screen is applied now.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WALLPAPER_PERMISSION:
                // An empty grantResults array comes from a cancelled request and is treated like a
                // denial: nothing is applied and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, so apply the wallpaper
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                // Any other request code goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // configure header for this context menu
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // if the app can set wallpaper, add the group/item to the context menu
        if (canSetWallpaper) {
            // All item ids are 0, so onContextItemSelected tells entries apart only by group: 1 is
            // wallpaper, 3 is share.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        // if the share button is enabled, add the group/item to the context menu
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Retrieve current adapter item index
        final int index = pager.getCurrentItem();
        // If index is -1 then we can't do anything
        if (index != -1) {
            // The selection is based on group id, which is the value provided for
            // the group parameter in onCreateContextMenu
            final int groupId = item.getGroupId();
            // Group 2 is never added to this menu; its case only consumes the event. Unknown
            // groups fall through to the superclass.
            switch (groupId) {
                case 3:
                    // Handle Share option
                    if (shareEnabled) {
                        // retrieve built out share intent for this object
                        final Intent imageShareIntent = createShareChooser(index);
                        // start the share intent
                        if (imageShareIntent != null) {
                            startActivity(imageShareIntent);
                        }
                    }
                    return true;
                case 2:
                    // nothing to do for this group
                    return true;

                case 1:
                    // Handle Wallpaper option
                    if (canSetWallpaper) {
                        setAsWallpaper();
                    }
                    return true;
            }
            return super.onContextItemSelected(item);
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Apply the specified photo path as the phones wallpaper.
     *
     * @param index gallery adapter index to set as wallpaper
     */
    private void applyWallpaper(final int index) {
        // make sure this object can set wallpapers...
        if (canSetWallpaper) {
            // Below Gingerbread the wallpaper is set from the asset stream, unless the
            // helper reports that the intent strategy can be used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                    !WallpaperHelper.isAttachDataSupported()) {
                //Get current photo file path
                final String currentPhotoPath = getPhotoPath(index);
                if (currentPhotoPath != "") {
                    // The pending flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows finds it set and shows the success toast. It is
                    // lowered again on IOException.
                    try {
                        // indicate that we intend to change the wallpaper state by setting this.
                        wallpaperPending = true;

                        // Get current photo asset as input stream
                        final InputStream localInputStream =
                                getResources().getAssets().open(currentPhotoPath);
                        // set wallpaper via input stream
                        WallpaperManager.getInstance(this).setStream(localInputStream);
                        localInputStream.close();
                    } catch (final IOException e) {
                        // if this failed, then clear the pending flag
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // set the wallpaper by launching an intent
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Export the photo to the file system and launch a chooser to set it as wallpaper.
     *
     * @param index adapter position to retrieve wallpaper image for
     */
    private void setWallpaperViaIntent(final int index) {
        // make sure this object can set wallpapers...
        if (canSetWallpaper) {
            //Get current photo file path
            final String currentPhotoPath = getPhotoPath(index);
            // URI of the exported photo file
            final Uri localFileNameUri;
            if (currentPhotoPath != "") {
                // Export the image to the phones file system so that it can be passed on by URI.
                localFileNameUri = exportPhotoFile(index, canSetWallpaper);
                // look up (or insert) the MediaStore URI for the exported file
                final File image = new File(localFileNameUri.getPath());
                final Uri contentUri = getMediaStoreUri(this, image);
                if (contentUri != null) {
                    // generate intent to set wallpaper with this
                    final Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                    // set data and type, and add the mimetype extra as well
                    setAsIntent.setDataAndType(contentUri, "image/*");
                    // The "mimeType" extra repeats the type set on the data.
                    setAsIntent.putExtra("mimeType", "image/*");
                    // add the URI permissions needed to open the file
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no activity takes the chooser, the helper's alternative runs when it
                        // has one. Otherwise the asset is streamed to WallpaperManager as in
                        // applyWallpaper, with the same pending-flag handling.
                        startActivity(chooserIntent);
                    } catch (final ActivityNotFoundException ex) {
                        // no activity handles the intent: use the helper's alternative if there is one,
                        // otherwise fall back on setting the wallpaper from the asset stream
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.launchFallback(this);
                        } else {
                            try {
                                if (currentPhotoPath != "") {
                                    try {
                                        // indicate that we intend to change the wallpaper state by setting this.
                                        wallpaperPending = true;

                                        // Get current photo asset as input stream
                                        final InputStream localInputStream =
                                                getResources().getAssets().open(currentPhotoPath);
                                        // set wallpaper via input stream
                                        WallpaperManager.getInstance(this).setStream(localInputStream);
                                        localInputStream.close();
                                    } catch (final IOException e) {
                                        // if this failed, then clear the pending flag
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (final NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Retrieve the media store URI for the supplied image.  If the image is not in the
     * media store, it is inserted.
     *
     * @param context activity used to retrieve content resolver
     * @param image   file to retrieve URI for
     * @return media store URI or null if image is not in file system
     */
    private static Uri getMediaStoreUri(final Context context, final File image) {
        // The file is looked up by its absolute path in the DATA column of the external images
        // table.
        String filePath = image.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            // A match gives the table URI with the row id appended, e.g. id 42 gives
            // ".../images/media/42".
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no row yet, a file that exists is inserted with only its path set, and the new
            // row's URI is returned (insert itself may return null). A missing file gives null.
            if (image.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Copy the photo asset at the supplied index to the public pictures folder.
     *
     * @param index     index of the photo to export
     * @param isWallpaper indication that the request came from wallpaper not share
     * @return URI of new file or null if failed
     */
    private Uri exportPhotoFile(final int index, final boolean isWallpaper) {
        //Get current photo file path
        final String currentPhotoPath = getPhotoPath(index);
        // Base name for exported object
        final String objectFileName;
        // Photo extension (e.g. .jpg)
        String objectFileExt;

        // make sure the current photo path is actually valid
        if (currentPhotoPath != "") {
            // Parse out URI for current photo file
            final Uri photoURI = Uri.parse(currentPhotoPath);
            if (photoURI != null) {
                // For "Gallery106053/gallery_0/a.jpg" the last segment is "a.jpg" and the
                // extension is ".jpg".
                final String assetFileName = photoURI.getLastPathSegment();
                objectFileExt = assetFileName.substring(assetFileName.lastIndexOf("."));

                // The only call passes canSetWallpaper from inside a canSetWallpaper check, so
                // this is always true there. The name is then "wallpaper" plus the asset's
                // extension.
                if (isWallpaper) {
                    // Wallpapers are exported under the name "wallpaper"
                    if (assetFileName != null && !"".equals(assetFileName)){
                        // keep the extension of the asset
                        objectFileName="wallpaper";
                        objectFileExt=assetFileName.substring(assetFileName.lastIndexOf("."));
                    } else {
                        // if we could not get it, then use a placeholder extension
                        objectFileName="wallpaper";
                        objectFileExt=".jpg";
                    }
                } else {
                    // default photo name is the file name from the asset path...
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        // pull the filename from the path
                        objectFileName=assetFileName;
                    } else {
                        // if we could not get it, then use a placeholder name
                        objectFileName="image";
                        objectFileExt=".jpg";
                    }
                }

                // Determine directory using device SDK since API v8 introduced the new
                // getExternalStoragePublicDirectory method
                final File imageExportDirectory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageExportDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Supercar Wallpaper");
                } else {
                    imageExportDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Supercar Wallpaper");
                }
                // The mkdirs result is ignored. If the folder cannot be made, the copy below
                // throws and is only logged.
                if (!imageExportDirectory.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    imageExportDirectory.mkdirs();
                }

                // build out a path
                final String imageExportPath;
                // uniqueFileName avoids overwriting an earlier export, so a second wallpaper
                // export becomes wallpaper1.jpg.
                String imageExportFilePath = imageExportDirectory.getAbsolutePath();
                if (imageExportFilePath != null){
                    // build the output file name from the path, filename, and extension...
                    imageExportPath = uniqueFileName(imageExportFilePath, objectFileName, objectFileExt);
                } else {
                    // we could not find or create the folder for a wallpaper file...
                    imageExportPath=null;
                }

                // return file path URI
                final Uri targetFileUri;
                final File targetFile;
                // if the export filename was correctly made (i.e. not null),
                // then create a new file from its path.
                if (imageExportPath != null) {
                    // create a URI from the path
                    targetFileUri =  Uri.parse(imageExportPath);
                    // create a file from the export URI if it is valid
                    if (targetFileUri != null){
                        targetFile=new File(targetFileUri.getPath());
                    } else {
                        targetFile=null;
                    }
                } else {
                    targetFileUri=null;
                    targetFile=null;
                }

                // we next transfer from the local assets to the filesystem
                // of the device (e.g. /sdcard/paths etc.)
                if (targetFile != null) {
                    // If the copy fails, the URI is still returned, pointing at a file that may be
                    // missing or incomplete.
                    try {
                        // get file description for asset
                        AssetFileDescriptor fileDescriptor = getResources().getAssets().openFd(currentPhotoPath);
                        // copy photo file to local filesystem
                        copyStream(fileDescriptor, targetFile);
                        // broadcast intent to have Android scan this file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // return the file URI that was built up...
                return targetFileUri;
            }
        }
        return null;
    }

    // return a unique file URI (from a path, filename, and extension) for usage...
    private static String uniqueFileName(
            String directoryPath, String initialFileName, String fileExtension) {
        // start with the initial file name
        String attemptFileName = initialFileName + fileExtension;
        // see it it already exists...
        File f=new File(directoryPath, attemptFileName);
        // The counter goes between name and extension: if wallpaper.jpg is taken the next try is
        // wallpaper1.jpg, then wallpaper2.jpg. The loop ends at the first unused name.
        int iter=0;
        // if it does, then increment the filename until it doesn't...
        while (f.exists()){
            iter++;
            attemptFileName = initialFileName + iter + fileExtension;
            // see it it already exists...
            f = new File(directoryPath, attemptFileName);
        }
        return "file://" + directoryPath + File.separator + attemptFileName;
    }

    // copies an input stream (nominally of the asset file) to a file system resouce (destinationPath)
    private static void copyStream(AssetFileDescriptor sourceFileDescriptor, File destinationPath) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The copy runs in 8 KB chunks until read returns -1. Both streams are closed in the
            // finally block, input first.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(sourceFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationPath));
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The error is logged, then rethrown so the caller sees the failure.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // save the current photo captions so that they are remembered across rotations
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // "CaptionState" must match the key read in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // restore the current photo captions from the supplied bundle if it is valid
        if (savedInstanceState != null) {
            // This runs after onCreate has already read the same key. The default true applies
            // when the key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * This is the pager adapter that supplies the photo fragments to the view pager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // this is the collection of fragment references given the indice they're from
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            // call the base class
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, read again on every call.
            return getResources().getStringArray(R.array.Gallery106053_photo_files).length;
        }

        @Override
        public final Fragment getItem(final int position) {
            // return the Fragment for supplied position within the view pager
            Fragment fragment = null;
            final Resources resources = getResources();
            // make sure the resources are valid
            if (resources != null) {
                // Retrieve arrays of photo files, titles and captions from the configuration
                final String[] photoFiles = resources.getStringArray(R.array.Gallery106053_photo_files);
                // The title and caption arrays need an entry for every photo file. A shorter array
                // throws ArrayIndexOutOfBoundsException at this position.
                final String[] photoTitles = resources.getStringArray(R.array.Gallery106053_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Gallery106053_photo_captions);
                // validate the configuration data exists
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // get relevant photoFile object for supplied position
                    final String photoFile = "Gallery106053" + "/" + "gallery_0" + "/" + photoFiles[position];

                    // build the photo viewer fragment for this position and set required arguments
                    fragment = PhotoViewerFragment.newInstance(photoFile,
                            photoTitles[position], photoCaptions[position], captionsVisible, imageLoader);
                }
            }

            // return the new Fragment
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry stays but its reference is cleared, so lookups for this position see
            // null until the page is instantiated again.
            super.destroyItem(container, position, object);

            // clear the weak reference from the collection of fragment refs
            final WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null){
                weakRef.clear();
            }
        }

        /**
         * Each fragment returned here is recorded by position through a weak reference that
         * replaces any earlier one, so the map alone never keeps a page fragment alive. The cast
         * requires every page to be a PhotoViewerFragment.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // call the base to do the work
            Object fragmentObj = super.instantiateItem(container, position);

            // if we get a Fragment then keep a reference to it via a weak reference
            if (fragmentObj != null){
                // cast to a photo fragment
                PhotoViewerFragment fragment = (PhotoViewerFragment) fragmentObj;
                // get the current reference (if any)
                final WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                // clear it if it was not null
                if (weakRef != null){
                    weakRef.clear();
                }
                // update the collection for the correct position
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }

            return fragmentObj;
        }
    }
}
