/*
 * Shows a grid (or list) of photo thumbnails read from bundled assets and lets the user open a
 * photo, set it as wallpaper, or share it. onCreate sizes square cells from the display and builds
 * PhotoAdapter, whose ThumbnailHolder rows send taps to onPhotoClick and build a context menu
 * whose item id is the adapter position. onContextItemSelected turns that choice into a share
 * intent or, once storage permission is held, a wallpaper request. setWallpaper either copies the
 * asset into the public Pictures folder and offers its media-store URI to a "set as" chooser, or
 * streams the asset straight to WallpaperManager. The wallpaperPending flag links that direct path
 * to WallpaperSetReceiver, which shows one success toast when the system reports a wallpaper
 * change.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery106053 extends MivorioActivity implements PhotoClickListener {
	/**
	 * Static so the nested ThumbnailHolder can read it when deciding whether to attach a context
	 * menu and add the wallpaper item; every wallpaper method also checks it again.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperBlocked();
	private static boolean shareEnabled = true;

	/**
	 * Shared by all instances of this activity, so its interstitial decision state outlives any
	 * single screen.
	 */
	private static ActivityState helper = new ActivityState();
	@Override
	protected final boolean shouldShowInterstitial() {
		return helper.shouldShowInterstitial(this, "none");
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery106053_activity_title);
	}
	
	@Override
	protected final boolean isAdEnabled() {
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final String getSectionName() {
		return "Photo Index";
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	/**
	 * Request code used when asking for storage permission; onRequestPermissionsResult only
	 * resumes the wallpaper action for code 2.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position remembered across the permission dialog so setWallpaper can run for the
	 * same photo once access is granted.
	 */
	private int pendingPosition;

	/**
	 * Starts at -1 so onCreate knows to fill it with the default source.
	 */
	int photoSource = -1;

	private int lastIndex = -1;
	/**
	 * Set only on the paths that hand an asset stream to WallpaperManager; WallpaperSetReceiver
	 * shows its toast only while this is true.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private int columnWidth = 0;
	private int spanCount = 0;

	/**
	 * Any value other than 0 or 1 falls back to a linear list in onCreate.
	 */
	private int layoutMode = 1; // 0=>List, 1=>Grid

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the life of the activity and unregistered in onDestroy; without the
		// unregister the receiver would outlive the activity.
		registerReceiver(wallpaperReceiver, intentFilter);

		if (photoSource == -1)
			photoSource = PhotoSource.defaultSource(this);

		initLayout();

		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null) {

			@SuppressWarnings("deprecation")
			final Display mDisplay = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The cell side is a third of the shorter screen edge, then widened so whole columns
			// fill the width; at 1920x1080 it starts at 360, 1920/360 gives 5, the 5.33 remainder
			// bumps the span to 6, and the final width is 1920/6 = 320.
			columnWidth = Math.min(mDisplay.getWidth() / 3, mDisplay.getHeight() / 3);

			spanCount = mDisplay.getWidth() / columnWidth;
			if (spanCount < (double)mDisplay.getWidth() / (double)columnWidth)
				spanCount++;

			columnWidth = mDisplay.getWidth() / spanCount;

			this.recyclerView.setHasFixedSize(true);

			switch ( this.layoutMode ) {
				case 0:
					this.layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					this.layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					this.layoutManager = new LinearLayoutManager(this);
					break;
			}

			this.recyclerView.setLayoutManager(this.layoutManager);

			adapter = new PhotoAdapter(this, columnWidth, this);
			// Spacing decoration is only added in grid mode; the list layout gets none.
			if ( this.layoutMode == 1 )
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			this.recyclerView.setAdapter(adapter);
		}

		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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

	@Override
	public final void refreshContentAd() {
		super.refreshContentAd();
		AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set by onCreateContextMenu, while the group id
		// picks the action.
		int position = item.getItemId();

		if (position != -1) {
			boolean handled = false;
			switch(item.getGroupId())
			{
			case 1: // Set as wallpaper
				if (wallpaperEnabled) {
					// Stored before any permission request so the asynchronous result can complete
					// the same action for the same photo.
					pendingRequestCode = 2;
					pendingPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						// When a rationale is due, the dialog explains the need first and only the
						// positive button goes on to request the permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == AlertDialog.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(
												Gallery106053.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												pendingRequestCode);
									}
								}
							};

							new AlertDialog.Builder(this)
									.setMessage(getString(R.string.file_save_permission_request))
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
						}
						else
						{
							// No explanation needed; Request the permission
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									2);
						}
					}
					else
					{
						// Permission already held, so the wallpaper is set immediately without a
						// request round trip.
						setWallpaper(position);
					}
				}
				handled = true;
				break;
			// Consumed without doing anything; onCreateContextMenu adds no item in this group.
			case 2: // Set as profile photo
				handled = true;
				break;
			case 3: // Share
				Intent share = null;
				if ( shareEnabled ) {
					share = new Intent(Intent.ACTION_SEND);
					share.setType( "image/jpeg" );
					String photoPath = getPhotoPath(position);
					// The content URI is built from the asset path, so the receiving app reads the
					// image through the file asset provider rather than from storage.
					if (photoPath != "") {
						// URI Format: "content://AUTHORITY/ASSETNAME"
						Uri photoUri = Uri.parse("content://com.mivorio.dev623844.app677206.provider.FileAssetProvider/" + photoPath);
						share.putExtra( Intent.EXTRA_STREAM, photoUri );
						// Wrapping in a chooser lets the user pick the target app each time
						// instead of a remembered default.
						share = Intent.createChooser(share, getString(R.string.share_using));
					}
					else
						share = null;
				}
				if ( share != null )
					startActivity(share);
				handled = true;
				break;
			}

			if (handled)
				return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Grant results arrive in the same order as the requested permissions, so
					// index 0 is the storage permission.
					setWallpaper(pendingPosition);
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private String getPhotoPath(int position) {
		// The array index is the adapter position, so both must come from the same list for the
		// path to match the tapped thumbnail.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery106053_photo_files);
		String assetPathBase = "Gallery106053/gallery_0/";

		if ( photoFiles[position] != "" )
		{
			return assetPathBase + photoFiles[position];
		}

		return "";
	}

	private void setWallpaper(int position)	{
		if ( wallpaperEnabled ) {
			// On this branch the image goes through the system "set as" chooser; the else branch
			// writes the stream directly and relies on the change broadcast for feedback.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isAttachDataSupported()) {
				attachToPicker(position);
			} else {
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast it triggers
						// finds the flag set; reset on failure so no false success toast appears.
						wallpaperPending = true;
						InputStream photoStream = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(this).setStream(photoStream);
						photoStream.close();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void attachToPicker(int position) {
		if (wallpaperEnabled) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// The asset must first be copied to public storage because the attach-data chooser
				// works on a media-store URI, not an asset path.
				Uri wallpaperUri = saveToPictures(position, wallpaperEnabled);
				Uri mediaUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Read and write grants let the chosen app open the media-store entry it
					// receives.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent wrapper = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The new-task flag keeps the chooser able to launch the target outside this
					// activity's task.
					wrapper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try {
						startActivity(wrapper);
					} catch (ActivityNotFoundException e) {
						// If no app handles the attach-data intent, a helper fallback is tried
						// first, and only without one is the asset streamed straight to
						// WallpaperManager.
						if (WallpaperHelper.isFallbackAvailable()) {
							WallpaperHelper.launchFallback(this);
						}
						else {
							try {
								if (photoPath != "") {
									try {
										wallpaperPending = true;
										InputStream photoStream = getResources().getAssets().open(photoPath);
										WallpaperManager.getInstance(this).setStream(photoStream);
										photoStream.close();
									} catch (IOException ex) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException en) {
								// Do nothing
							}
						}
					}
				}
			}
		}
	}

	private static Uri getMediaStoreUri(Context context, File imageFile) {
		String path = imageFile.getAbsolutePath();
		// Looks the file up by its absolute path in the DATA column to reuse an existing
		// media-store row instead of adding a duplicate.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { path }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			// Builds the item URI by appending the row id, such as .../images/media/42 for id 42.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// A new row is inserted only when the file is really on disk; otherwise null is
			// returned and attachToPicker does nothing.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, path);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	private Uri saveToPictures(int position, boolean isWallpaper) {

		String photoFileName = getPhotoPath(position);

		if (photoFileName != "") {
			Uri assetUri = Uri.parse(photoFileName);

			if (assetUri != null) {
				// For an asset path ending in gallery_0/a.jpg the last segment is a.jpg and the
				// suffix becomes .jpg.
				String fileNamePrefix = assetUri.getLastPathSegment();
				String fileNameSuffix = fileNamePrefix.substring(fileNamePrefix.lastIndexOf("."));

				// Wallpaper copies always get the fixed prefix wallpaper, so repeated saves become
				// wallpaper.jpg, wallpaper1.jpg and so on.
				if (isWallpaper) {
					if (fileNamePrefix != null && !"".equals(fileNamePrefix)) {
						fileNameSuffix = fileNamePrefix.substring(fileNamePrefix.lastIndexOf("."));
						fileNamePrefix = "wallpaper";
					} else {
						fileNamePrefix = "wallpaper";
						fileNameSuffix = ".jpg";
					}
				} else {
					if (fileNamePrefix == null || "".equals(fileNamePrefix)) {
						fileNamePrefix = "image";
						fileNameSuffix = ".jpg";
					}
				}

				File mediaFolder = null;
				// From this API level the public Pictures directory is asked for through the API;
				// older versions build the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mediaFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Supercar Wallpaper");
				} else {
					mediaFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Supercar Wallpaper");
				}

				if (!mediaFolder.exists()) {
					mediaFolder.mkdirs();
				}

				String mediaFolderName = mediaFolder.getAbsolutePath();

				if (mediaFolderName != null) {
					mediaFolderName = buildUniqueFileUri(mediaFolderName, fileNamePrefix, fileNameSuffix);
				}

				Uri fileUri = null;
				File newFile = null;
				if (mediaFolderName != null) {
					fileUri = Uri.parse(mediaFolderName);
					if (fileUri != null) {
						newFile = new File(fileUri.getPath());
					}
				}
				if (newFile != null) {
					try {
						// openFd gives a descriptor onto the asset, which copyDescriptorToFile
						// streams into the new file.
						copyDescriptorToFile(getResources().getAssets().openFd(photoFileName), newFile);

						// Asks the media scanner to index the new file so it appears in galleries
						// and can be found in the media store.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Returns the file URI even if the copy failed; getMediaStoreUri then checks
				// whether the file exists.
				return fileUri;
			}
		}

		return null;

	}

	private static String buildUniqueFileUri(String mediaFolderName, String fileNamePrefix, String fileNameSuffix) {
		// Tries name then name1, name2 and so on until one is free; with wallpaper.jpg and
		// wallpaper1.jpg present it returns wallpaper2.jpg.
		String newFileName = fileNamePrefix + fileNameSuffix;
		File newFile = new File(mediaFolderName, newFileName);
		int counter = 0;
		while (newFile.exists()) {
			newFileName = fileNamePrefix + ++counter + fileNameSuffix;
			newFile = new File(mediaFolderName, newFileName);
		}

		return "file://" + mediaFolderName + File.separator + newFileName;
	}

	private static void copyDescriptorToFile(final AssetFileDescriptor descriptor, final File dest) throws IOException {

		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8192-byte chunks; read returns -1 at the end of the asset, which ends the
			// loop.
			final byte[] b = new byte[8192];
			int r;
			is = new BufferedInputStream(descriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));

			while ((r = is.read(b)) != -1) {
				os.write(b, 0, r);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Both streams are closed whether or not the copy succeeded; a close failure is logged
			// and rethrown to the caller.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	public final void onPhotoClick(int photoNumber) {
		Class<?> contentClass = null;
		try {
			// Loaded by name so a missing detail screen class is silently ignored instead of
			// failing to build.
			contentClass = Class.forName("com.mivorio.dev623844.app677206.Gallery106053_Content");
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail screen receives the tapped adapter position under index_position.
			intent.putExtra("index_position", photoNumber);
			ActivityNavigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {
			// do nothing
		}
	}

	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Only reacts to changes this activity started through setStream; other wallpaper
			// changes pass without a toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	public final static class PhotoAdapter extends RecyclerView.Adapter {
		private int columnWidth;
		private ImageLoader imageLoader = null;
		/**
		 * Thumbnails come from a separate index array, while getPhotoPath uses the full photo
		 * array, so both are indexed by the same position.
		 */
		int photoArrayId = R.array.Gallery106053_photo_index_files;
		Resources resources;
		String[] photoFiles;
		private final LayoutInflater inflater;
		private PhotoClickListener clickListener;

		@Override
		public final int getItemCount() {
			// The row count is fixed when the adapter is built from the resource array.
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			// Each holder gets the square cell width computed in onCreate and the activity as
			// click listener.
			return new ThumbnailHolder( v, columnWidth, clickListener );
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailHolder iHolder = (ThumbnailHolder)holder;
			if (iHolder != null && iHolder.thumbnail != null) {
				{
					String thumbnailResourceName = "Gallery106053/gallery_0/" + photoFiles[position];

					ThumbnailTarget imageTarget = new ThumbnailTarget(iHolder.thumbnail, thumbnailResourceName);
					// The tag records which asset the view currently expects while a load is
					// pending; it is cleared when a cached drawable is applied at once.
					iHolder.thumbnail.setTag(thumbnailResourceName);
					// A non-null result means the image was already cached and is shown now;
					// otherwise the target is handed to the loader.
					BitmapDrawable cachedDrawable = imageLoader.load(thumbnailResourceName, imageTarget);
					if ( cachedDrawable != null )
					{
						iHolder.thumbnail.setImageDrawable(cachedDrawable);
						iHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		public PhotoAdapter(Context context, int viewWidth, PhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.create(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);

			columnWidth = viewWidth;
			this.clickListener = clickListener;
		}

		public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public ThumbnailHolder(View v, int columnWidth, PhotoClickListener clickListener) {
				super(v);
				listener = clickListener;
				v.setOnClickListener(this);
				// Without either feature there is nothing to show, so no context menu listener is
				// attached.
				if ( wallpaperEnabled || shareEnabled )
					v.setOnCreateContextMenuListener(this);
				thumbnail = v.findViewById(R.id.thumbnail);
				// Forces a square cell of columnWidth on both sides so the grid rows line up.
				if ( thumbnail != null )
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// Uses the holder's current adapter position at tap time rather than the
					// position it was bound with.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The position is stored as each item's id, which onContextItemSelected reads back
				// to know which photo was chosen.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
			}
		}
	}
}
