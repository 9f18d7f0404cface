/*
 * Shows a swipeable gallery of photos that ship as app assets. The resource arrays of photo files,
 * titles and captions set both the page count and the content of each page's fragment. The
 * activity owns the pager and a caption-visibility flag that every page fragment reads. The
 * adapter keeps a map of weak references so the caption toggle can reach pages already built.
 * Sharing copies the asset into private storage and exposes it through a file provider. Setting a
 * wallpaper either streams the asset straight into WallpaperManager, or saves a public copy,
 * registers it with MediaStore and opens a "Set as" chooser; a receiver registered in onCreate and
 * removed in onDestroy reports success only for changes this activity started.
 */
package com.GarneTro.New4KWallpaper.Black.background;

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
import android.view.MenuInflater;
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

public class Photogallery_1585929853_7c96fa215f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    private static AndromoActivity.Options helper = new AndromoActivity.Options();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    int pendingIndex = -1;
    /**
     * Set to 2 by setAsWallpaper and read back by the rationale dialog's positive button when it
     * makes the permission request.
     */
    private int permissionRequestCode;  // Remember our request code when user is asked for permission to write

    @Override
    protected final boolean checkOptions() {
        return helper.check(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps either unpinned detail style for its pinned counterpart; for example
        // DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage. Any other theme
        // from the superclass passes through unchanged.
        final int themeResId = super.getThemeResId();
        if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResId;
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1585929853_7c96fa215f_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    private boolean useIntentIndex = true;
    /**
     * Gates every wallpaper path: when false, the options-menu item is removed, the context-menu
     * item is never added, and applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a WallpaperManager write and lowered on failure or by the receiver, so
     * only wallpaper changes started here produce the success toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * Current caption state. getItem reads it for newly created pages and the captions menu item
     * flips it; it is saved and restored under the key "CaptionState".
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * The shared cache is handed to every page fragment that getItem creates.
     */
    private BitmapCache bitmapCache = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        //
        // Load UI state if available
        //
        if (savedInstanceState != null) {
            // A saved bundle that lacks the key falls back to showing captions.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabled;
        }

        //
        // Get the app's bitmap cache
        //
        bitmapCache = BitmapCache.getInstance(this);

        //
        // Attach broadcast receiver to monitor wallpaper changes
        //
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        //
        // Configure the pager with the selected page
        //
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        //
        // viewPager.setPageMargin(...) takes pixels, so the margin is converted from dp here.
        //
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        // The adapter is attached before any page is selected below. The activity listens to page
        // changes itself so captions follow the swipe.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        //
        // Use intent parameter index_position (Integer) to select the initial page to display.
        // If no parameter exists, let the viewPager select its default page.
        //
        if (useIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            // -1 stands for "no index given", so a missing extras bundle or key leaves the pager
            // on its default page; an index of 3 opens the fourth photo.
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentPage(index, false);
            }
        }

        //
        // Create and display advertising
        //
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);

    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Because this runs on every destroy, including
        // configuration changes, the next onCreate registers the receiver again.
        super.onDestroy();

        //
        // Unregister event receiver for wallpaper change
        //
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        // After the superclass reload, puts the content ad back into the same layout that onCreate
        // fills.
        super.reloadAds();

        //
        // Create and add advertising
        //
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacements.CONTENT);
    }

    /**
     * Returns an ACTION_SEND intent that carries a content URI for a fresh private copy of the
     * photo. It returns null when sharing is off, the index has no photo, or any copy step throws.
     * The copy is named from the current time plus the asset's extension, so "…/beach.png" shared
     * at time 1700 becomes "1700.png" in the app's files directory; every share writes a new file.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            // Create share intent and use it to prepare a share chooser for the current photo.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            // Copy the asset to a private file so it can be shared through the file provider
            final String photo_file = getPhotoPath(index);
            if (photo_file != "") {
                final String fileExt = photo_file.substring(photo_file.lastIndexOf("."));
                final String newFileName = System.currentTimeMillis() + fileExt;
                final File newFile = new File(getFilesDir(), newFileName);
                try {
                    final InputStream inputStream = getAssets().open(photo_file);
                    final byte[] buffer = new byte[1024];
                    int readBytes;
                    final FileOutputStream fos = new FileOutputStream(newFile);
                    // Copies in 1024-byte chunks until read returns zero, or -1 at the end of the
                    // stream.
                    while ((readBytes = inputStream.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, readBytes);
                    }
                    fos.close();
                    inputStream.close();
                    final String authority = getPackageName() + ".provider";
                    final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), authority, newFile);
                    // The read grant lets whichever app the user picks open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    // Any failure, including a missing asset, drops the share entirely, and
                    // callers treat null as nothing to show.
                    return null;
                }

                return intent;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. A null from createShareIntent
     * is passed on, so callers skip startActivity.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path by prefixing the gallery folder, so index 0 with file
     * "a.jpg" gives "Photogallery_1585929853_7c96fa215f/gallery_0/a.jpg". A negative or too-large
     * index returns the empty string that callers test for.
     */
    private String getPhotoPath(int index) {
        final Resources resources = getResources();
        final String[] filenames = resources.getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_files);
        if (index >= 0 && index < filenames.length) {
            final String filename = filenames[index];
            if (filename != "") {
                return "Photogallery_1585929853_7c96fa215f/gallery_0/" + filename;
            }
        }
        return "";
    }

    /**
     * Applies a caption state to one page and ignores positions outside 0..count-1, so callers may
     * pass position + 1 while on the last page. The fragment comes through this adapter's
     * instantiateItem, which also records it in fragmentRefs.
     */
    private void updateFragment(int position, boolean captions, boolean withAnimation) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captions, withAnimation);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // No action
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While swiping, the page at position and the next page can both be on screen, so both get
        // the current caption state without animation.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.pendingState = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        //
        // Reflect application configuration by removing and adding menu items from/to the menu
        //
        if (menu != null) {
            // These items come from the inflated menu resource, so a disabled feature is removed
            // after inflation rather than never added.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        //
        // Add share item if enabled
        //
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, with group 0 and order 0.
            // It is always shown in the action bar with the share icon.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                // May first ask for storage permission, in which case the wallpaper is applied
                // later from onRequestPermissionsResult.
                setAsWallpaper();
                return true;

            case R.id.captions:
                //
                // Toggle captioning mode and update the viewer with the selected mode right away
                //
                captionsVisible = !captionsVisible;
                final int currentItem = viewPager.getCurrentItem();
                updateFragment(currentItem, captionsVisible, true);
                // The current page was updated above with animation; every other page still
                // referenced in fragmentRefs changes instantly. Pages whose references were
                // cleared in destroyItem are skipped, and pages created later read captionsVisible
                // in getItem, so all pages end up with the same state.
                for (int j = 0; j < pagerAdapter.getCount(); j++) {
                    Fragment fragment = null;
                    final WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(j);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    final PhotoViewerFragment allegedlyTooFarAwayFragment = (PhotoViewerFragment) fragment;
                    if (j != currentItem && allegedlyTooFarAwayFragment != null) {
                        // Change caption visibility settings for each cached fragment, except the one we already changed above
                        allegedlyTooFarAwayFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            case R.id.share:
                // Shares the page currently shown. When the copy fails no chooser appears, but the
                // item still counts as handled.
                final Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts the wallpaper flow for the current page. With storage permission already granted it
     * applies the wallpaper at once. Otherwise it asks, first through a rationale dialog when the
     * system suggests one, and the answer arrives in onRequestPermissionsResult under request code
     * 2.
     */
    private void setAsWallpaper() {
        // Remember request code in case we get a permission request callback from user
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request permission to write file
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // One listener serves both dialog buttons, so Cancel falls through here
                        // and no request is made.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1585929853_7c96fa215f_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Proceed to set the wallpaper directly if permission to write to SD card has been granted
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        // Builds an OK/Cancel dialog wired to the single listener, which tells the buttons apart
        // by the which argument.
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Both request paths in setAsWallpaper use code 2. The wallpaper is applied to the
            // page that is current when the answer arrives, which may differ from the page shown
            // when the request was made.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted, go ahead and set the wallpaper
                    applyWallpaper(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        //noinspection ConstantConditions
        if (wallpaperEnabled) {
            // Context actions are told apart by group id, not item id: group 1 is wallpaper and
            // group 3 is share, both with item id 0, matching the cases in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        //noinspection ConstantConditions
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int currentItem = viewPager.getCurrentItem();
        if (currentItem != -1) {
            // Both actions use the page current at selection time. Group 2 is accepted as handled
            // with no action, and unknown groups go to the superclass.
            switch (item.getGroupId()) {
                case 1: {
                    //noinspection ConstantConditions
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;
                }

                case 2: {
                    break;
                }

                case 3: {
                    //noinspection ConstantConditions
                    if (shareEnabled) {
                        final Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                }

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Unless the Gingerbread-and-below direct path applies, the work goes to
     * setAsWallpaperViaIntent; both paths require wallpaperEnabled.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            //
            // Below API level 9, use the WallpaperManager directly unless the chooser should be used
            //
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ToastHelper.useChooser()) {
                final String filename = getPhotoPath(index);
                if (filename != "") {
                    try {
                        // Raised before the write so the change broadcast that follows can show
                        // the success toast. An IOException lowers it again and shows the failure
                        // toast instead.
                        wallpaperSetPending = true;
                        final InputStream inputStream = getResources().getAssets().open(filename);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            inputStream.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning here keeps the older platform path from also launching the chooser.
                return;
            }

            setAsWallpaperViaIntent(index);
        }
    }

    /**
     * Saves a copy of the photo to public pictures storage, looks up or creates its MediaStore
     * entry, and offers that content URI through an ACTION_ATTACH_DATA chooser. Nothing happens
     * when no MediaStore URI can be found or made.
     */
    private void setAsWallpaperViaIntent(int index) {
        //noinspection ConstantConditions
        if (wallpaperEnabled) {
            final String filename = getPhotoPath(index);
            if (filename != "") {
                // Save a copy of the image from the assets folder on external storage and get its path
                final Uri imageUri = saveToPictures(index, wallpaperEnabled);
                final File imageFile = new File(imageUri.getPath());

                // Send the MediaStore content URI instead of the file path
                final Uri contentUri = getMediaUri(this, imageFile);
                if (contentUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // FLAG_GRANT_READ_URI_PERMISSION = One-time permission to read the contents of an Uri
                    // FLAG_GRANT_WRITE_URI_PERMISSION = One-time permission to write the content of an Uri
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Show the picker for the "Set as" dialog with a custom title
                    final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anfeEx) {

                        // When no activity can handle the chooser, ToastHelper decides between
                        // showing a hint and writing the asset straight through WallpaperManager.
                        // The direct write uses the same pending-flag handling as applyWallpaper.
                        if (ToastHelper.shouldShowHint()) {
                            ToastHelper.showHint(this);
                        } else {

                            // Fall back to the WallpaperManager
                            try {
                                if (filename != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        final InputStream inputStream = getResources().getAssets().open(filename);
                                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npeEx) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content URI; for example, id 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no row
     * but an existing file, it inserts a row holding only the path and returns the URI from
     * insert. Otherwise it returns null.
     */
    private static Uri getMediaUri(Context a_context, File a_file) {
        final String filePath = a_file.getAbsolutePath();
        final Cursor cursor = a_context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (a_file.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return a_context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        } finally {
            // The cursor is closed on every path, including after the insert branch returns.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs on each wallpaper change. The pending flag keeps changes made elsewhere from producing
     * a toast, and clearing it means only the first change after a request is reported.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(ctx, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri saveToPictures(int index, boolean wallpaperSingular) {
        final String filename = getPhotoPath(index);
        if (filename != "") {
            final Uri sourceFileUri = Uri.parse(filename);
            if (sourceFileUri != null) {
                final String originalFilename = sourceFileUri.getLastPathSegment();
                String extension = originalFilename.substring(originalFilename.lastIndexOf("."));
                String filenamePart = originalFilename;

                // Wallpaper image on disk must be named differently than the source file
                if (wallpaperSingular) {
                    if (originalFilename != null && !"".equals(originalFilename)) {
                        extension = originalFilename.substring(originalFilename.lastIndexOf("."));
                        filenamePart = "wallpaper";
                    } else {
                        filenamePart = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (originalFilename == null || "".equals(originalFilename)) {
                    filenamePart = "image";
                    extension = ".jpg";
                }

                // Select target folder to use
                File picturesFolder = null;

                // Use the public pictures directory on API level 8 and higher
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Both branches end in the same named subfolder under Pictures, so saved
                    // copies collect in one place on every API level.
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ninja Konoha Wallpaper");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ninja Konoha Wallpaper");
                }

                if (!picturesFolder.exists()) {
                    // Missing parent folders are created before a free name is chosen; the result
                    // of mkdirs is not checked.
                    picturesFolder.mkdirs();
                }

                String absoluteImageFilename = null;
                final String absoluteImageFolder = picturesFolder.getAbsolutePath();
                if (absoluteImageFolder != null) {
                    absoluteImageFilename = uniqueFileName(absoluteImageFolder, filenamePart, extension);
                }

                Uri targetFileUri = null;
                if (absoluteImageFilename != null) {
                    targetFileUri = Uri.parse(absoluteImageFilename);
                }
                File targetFile = null;
                if (targetFileUri != null) {
                    targetFile = new File(targetFileUri.getPath());
                }
                if (targetFile != null) {
                    try {
                        final AssetFileDescriptor sourceAsset = getResources().getAssets().openFd(filename);
                        // openFd gives a descriptor for the asset, which copyAssetToFile reads
                        // through createInputStream.
                        copyAssetToFile(sourceAsset, targetFile);
                        // MediaScanner scans the given file and adds it to the media database
                        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ioex) {
                        ioex.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return targetFileUri;
            }
        }
        return null;
    }

    private static String uniqueFileName(String path, String name, String extension) {
        String fileName = name + extension;
        File file = new File(path, fileName);
        int index = 1;
        while (file.exists()) {
            fileName = name + index + extension;
            file = new File(path, fileName);
            index++;
        }
        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset in 8192-byte chunks through buffered streams. Errors are printed and
     * rethrown so saveToPictures can delete the partial file, and the finally block closes the
     * input stream before the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File destination) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            final byte[] buf = new byte[8192];
            is = new BufferedInputStream(src.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destination));
            int bytesRead;
            while ((bytesRead = is.read(buf)) != -1) {
                os.write(buf, 0, bytesRead);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                //noinspection ThrowFromFinallyBlock
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Serves one PhotoViewerFragment for each entry of the photo files array. Pages are created
     * through getItem and may be destroyed and recreated as the user swipes; fragmentRefs tracks
     * the live ones for the caption toggle.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Weak references keep the map from holding fragments alive, and
         * entries are cleared, not removed, when a page is destroyed or replaced.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The count is the length of the photo files array, read from resources on every call.
            return getResources().getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Provide fragments with the arguments they need for the individual photo and caption
            final Resources resources = getResources();
            if (resources != null) {
                // Titles and captions are indexed by the same position as file names, so those
                // arrays must be at least as long as the files array. The new fragment receives
                // the caption state current at creation time and the shared bitmap cache. Null is
                // returned only when resources or one of the arrays is null.
                final String[] photoFilenames = resources.getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_captions);
                if (photoFilenames != null && photoTitles != null && photoCaptions != null) {
                    final String fileName = photoFilenames[position];
                    final String fullPath = ("Photogallery_1585929853_7c96fa215f/gallery_0/" + fileName);
                    return PhotoViewerFragment.newInstance(fullPath, photoTitles[position], photoCaptions[position],
                            captionsVisible, bitmapCache);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clean up fragment reference to prevent memory leak
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass supplies the page's fragment; the old weak reference stored for this
            // position is cleared and replaced by one to this fragment.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                // Save fragment references
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }
    }

    /**
     * Persists the caption state under "CaptionState"; onCreate and onRestoreInstanceState read it
     * back, defaulting to true.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the caption state again after onCreate. With the same key and default, the result
        // matches what onCreate already set.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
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
}
