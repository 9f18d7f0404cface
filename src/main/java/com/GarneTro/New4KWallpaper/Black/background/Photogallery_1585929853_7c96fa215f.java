/*
 * Shows the bundled gallery images from app assets as a scrolling grid and lets the user open one,
 * set it as wallpaper or share it. onCreate sizes square thumbnails from the display and builds a
 * RecyclerView backed by PhotoAdapter. Its view holders send taps to onPhotoClick and build
 * long-press menus in which the group id picks the action and the item id carries the adapter
 * position. The wallpaper action checks the storage permission and then either copies the asset to
 * public storage and opens a "set as" chooser, or writes the asset straight to WallpaperManager.
 * The wallpaperPending flag links those direct writes to WallpaperChangeReceiver, which shows the
 * success toast.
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

public class Photogallery_1585929853_7c96fa215f extends AndromoActivity implements PhotoClickListener {
    /**
     * Evaluated once, when the class loads. It is static so the static nested PhotoViewHolder can
     * read it when deciding whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private static boolean shareEnabled = true;
    PhotoAdapter adapter;
    /**
     * One Options instance is shared by every instance of this activity; checkOptions passes it
     * the option string "none".
     */
    private static AndromoActivity.Options helper = new AndromoActivity.Options();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the storage permission is requested, so the rationale dialog requests with
     * the code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request, so the grant callback
     * applies the same photo the user long-pressed.
     */
    private int selectedPosition;
    /**
     * -1 means the position has not been read yet; onCreate then loads it from PhotoIndexProvider.
     */
    int savedPosition = -1;
    private int lastIndex = -1;
    /**
     * True only between the start of a direct WallpaperManager write started here and either its
     * failure or the next wallpaper-changed broadcast.
     */
    private boolean wallpaperPending = false;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so it only
     * listens while this instance exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    protected final boolean checkOptions() {
        return helper.check(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1585929853_7c96fa215f_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final boolean isPrimaryActivity() {
        return false;
    }

    /**
     * Thumbnail edge and column count are computed in onCreate. A layoutMode of 1 selects the
     * grid, and any other value selects a single-column list.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    private int layoutMode = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Watch for wallpaper changes so we can display a success toast
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the view setup so a wallpaper set from this screen is always observed.
        // onDestroy must unregister it, or the receiver would leak with the activity.
        registerReceiver(wallpaperReceiver, filter);

        if (savedPosition == -1) {
            savedPosition = PhotoIndexProvider.getSavedPosition(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Takes a third of the shorter display side as the first column width. On a 1080x1920
            // portrait display this gives min(360, 640) = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division can round the count down. In landscape at 1920x1080 the width is
            // 360, and 1920 / 360 gives 5.
            spanCount = display.getWidth() / columnWidth;
            // If the columns do not divide the width exactly, one more column is added. The
            // landscape example becomes 6 columns, since 5 < 5.33; the portrait one stays at 3.
            if (spanCount < (double) display.getWidth() / (double) columnWidth) {
                spanCount++;
            }
            // Recomputed so the columns fill the width exactly, giving 1920 / 6 = 320 in landscape
            // and 1080 / 3 = 360 in portrait. This value is never larger than the first estimate.
            columnWidth = display.getWidth() / spanCount;
            // The item count comes from a fixed resource array, so the list's size does not change
            // with adapter updates.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth becomes the square thumbnail size, and the activity itself receives item
            // clicks through PhotoClickListener.
            adapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Load Banner Ad
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));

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
    public final void reloadAds() {
        super.reloadAds();
        // Reloads the banner into the same container that onCreate used, after the base class has
        // done its own ad reload.
        AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu.
        // NO_POSITION means the holder was unbound, so the base class handles it.
        int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those set in PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3
        // is share. Group 2 does nothing but still counts as handled, and any other group goes to
        // the base class.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Matches case 2 in onRequestPermissionsResult. The position is saved because
                    // the grant arrives later, in a separate callback.
                    permissionRequestCode = 2;
                    selectedPosition = index;
                    // Check permissions before setting as wallpaper
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // No permission granted. Ask the user for permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Display a dialog with rationale
                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both dialog buttons. Only the positive button
                            // requests the permission; cancel closes the dialog and the wallpaper
                            // is not applied.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1585929853_7c96fa215f.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            // The rationale dialog is shown only when the system reports that the
                            // user has already declined once.
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // First ask
                            ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        // The permission is already granted, so the wallpaper is applied at once,
                        // without going through the permission callback.
                        applyWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");

                        // The path is relative to the assets root, so the share URI below names
                        // the asset rather than a stored copy.
                        String photoUrl = getPhotoPath(index);

                        if (photoUrl != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.GarneTro.New4KWallpaper.Black.background.provider.FileAssetProvider/" + photoUrl));
                            // Wrapping the intent in a chooser makes the system list the apps that
                            // can take the image, under the share_using title.
                            intent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    // The intent is null when no asset path was found, so nothing is launched.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Reached for groups 1, 2 and 3; it tells the menu system the selection was consumed.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 2, the storage permission for wallpapers, is handled here; other codes
        // go to the base class.
        switch (requestCode) {
            case 2:
                // An empty grantResults array means the request was interrupted, and it is treated
                // like a denial. On a denial nothing happens and no message is shown.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission granted
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /**
     * Get photo path based on it's position in the array of photo files (xml)
     */
    private String getPhotoPath(int position) {
        String photoUrl = "";
        // Positions come from the adapter, which lists photo_index_files, but names are read from
        // photo_files. The two arrays must keep the same order and length, or the wrong file is
        // used or an index exception is thrown.
        String[] photosArray = getResources().getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_files);

        // The returned path is the class-named folder, then gallery_0, then the file name. It is
        // the same layout the adapter uses for thumbnails.
        if (photosArray[position] != "")
            photoUrl = "Photogallery_1585929853_7c96fa215f" + File.separator + "gallery_0" + File.separator + photosArray[position];

        return photoUrl;
    }

    /**
     * Apply image as wallpaper and display success notification
     *
     * @param index - position of the photo in the photo array
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when ToastHelper asks for the chooser, the wallpaper goes
            // through a "set as" chooser. Only older releases write the asset stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ToastHelper.useChooser()) {
                // Hands off to the copy-and-chooser route; the direct stream write below runs only
                // when that route is not taken.
                setWallpaperViaIntent(index);
            } else {
                // Get photo resource directly
                String photoUrl = getPhotoPath(index);
                if (photoUrl != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // this write finds the flag and shows the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoUrl);
                        try {
                            // The asset stream is passed to the system wallpaper, which reads and
                            // decodes it during this call.
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closed in a finally block so the asset stream is released even when
                            // setStream throws.
                            is.close();
                        }
                    } catch (IOException ex) {
                        // Cleared on failure so that a later wallpaper change from another source
                        // does not show a false success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    /**
     * Apply image as wallpaper using intents
     *
     * @param index - position of the photo in the photo array
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            // The asset path is still needed for the direct-write fallback further down, so it is
            // computed here as well.
            String photoUrl = getPhotoPath(index);
            if (photoUrl != "") {
                // We first need to copy the file to public storage, because the file we're copying
                // is in the app assets and it's not able to be attached to intents directly

                Uri uri = copyPhotoToStorage(index, wallpaperEnabled);

                // Look up or register the image in the Media Storage,
                // then open an intent for the user to choose action to use the new wallpaper
                Uri mediaUri = getMediaUriForFile(this, new File(uri.getPath()));

                // A null media URI means the copied file was neither found in MediaStore nor
                // present on disk, so no chooser is opened.
                if (mediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type lets wallpaper, contact-photo and
                    // similar apps offer to use the picture. The extra "mimeType" repeats the type
                    // for receivers that read it from extras.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app open the MediaStore item without holding
                    // storage permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // startActivity throws ActivityNotFoundException when nothing on the device
                    // handles the attach intent.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // Starting activity failed so we'll either show a hint or set the wallpaper directly
                        if (ToastHelper.shouldShowHint()) {
                            // ToastHelper decides between showing a hint and falling back to the
                            // direct write.
                            ToastHelper.showHint(this);
                        } else {
                            // Fallback: the same direct stream write as in applyWallpaper, with
                            // the same handling of wallpaperPending on success and failure.
                            try {
                                // Get photo resource directly
                                if (photoUrl != "") {
                                    try {
                                        // Set before the write so WallpaperChangeReceiver shows
                                        // the toast when the system reports the change.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoUrl);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException ignorable) {
                                        // Reset so an unrelated later wallpaper change shows no
                                        // toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Oops, something wasn't found
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Get content URI reference to the media file at the give file path
     *
     * @param context  - Application context
     * @param fileAbsolutePath - Location of the file
     * @return Uri of the content
     */
    private static Uri getMediaUriForFile(Context context, File fileAbsolutePath) {
        String filePath = fileAbsolutePath.getAbsolutePath();
        // Looks up the image by its absolute file path in the DATA column and fetches only _ID, to
        // find out whether the file is already indexed.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            // An existing row yields a URI such as ".../images/media/42" for _ID 42.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (fileAbsolutePath.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                // No row and no file, for example when the copy was deleted after a failure, gives
                // null.
                return null;
            }
        } finally {
            // The finally block closes the cursor on each of the three return paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Copy photo from app assets to public storage.
     *
     * @param index        - index of the photo on the photo array
     * @param isWallpaper - indicates whether file name should be "wallpaper" instead of the original name
     * @return file Uri of the copy
     */
    private Uri copyPhotoToStorage(int index, boolean isWallpaper) {
        String sourcePath = getPhotoPath(index);
        File save = null;

        if (sourcePath != "") {
            // Parsing the relative asset path as a URI is only used to take its last segment.
            // "folder/gallery_0/sunset.jpg" gives the name "sunset.jpg".
            Uri uri = Uri.parse(sourcePath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension includes the dot, so "sunset.jpg" gives ".jpg". The names in the
                // array are expected to contain a dot for this substring to succeed.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpapers the base name becomes "wallpaper" and the original extension is
                // kept, so "sunset.jpg" is saved as "wallpaper.jpg" or a numbered variant.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File localDir;
                // From Froyo on, the platform's public Pictures directory is used. Older releases
                // build the same Pictures location by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File directory = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    localDir = new File(directory, File.separator + "Ninja Konoha Wallpaper");
                } else {
                    File directory = Environment.getExternalStorageDirectory();
                    localDir = new File(directory + File.separator + "Pictures" + File.separator + "Ninja Konoha Wallpaper");
                }

                if (!localDir.exists()) {
                    // The folder is created on first use, along with any missing parent folders.
                    localDir.mkdirs();
                }

                String localDirPath = localDir.getAbsolutePath();
                String path = localDirPath != null ? uniqueFileUri(localDirPath, fileName, extension) : null;
                Uri result = path != null ? Uri.parse(path) : null;
                save = result != null ? new File(result.getPath()) : null;

                if (save != null) {
                    try {
                        // AssetManager.openFd works only on assets stored uncompressed in the
                        // package. On an IOException the partial copy is deleted, so the caller
                        // finds no file to register, and the user is told.
                        copyAssetToFile(getResources().getAssets().openFd(sourcePath), save);
                        // Asks the media scanner to index the new file, so gallery apps can list
                        // it.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        save.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

                // Returned even when the copy failed. The caller then finds no file and no
                // MediaStore entry, and stops there.
                return result;
            }
        }

        // Returned when the photo has no asset path.
        return null;
    }

    /**
     * Returns a file URI in the given directory whose name is not taken yet, adding a counter to the base name if needed
     */
    private static String uniqueFileUri(String dir, String baseName, String extension) {
        // The counter is pre-incremented, so the first extra name is base1: "wallpaper.jpg", then
        // "wallpaper1.jpg", then "wallpaper2.jpg", and so on.
        int count = 0;
        String fileName = baseName + extension;
        File file = new File(dir, fileName);

        // The loop stops at the first name with no existing file. It only checks existence at this
        // moment and does not create the file.
        while (file.exists()) {
            fileName = baseName + ++count + extension;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File saveLocation) throws IOException {
        // The asset is copied in 8 KB chunks through buffered streams.
        byte[] buffer = new byte[8192];

        InputStream is = null;
        OutputStream os = null;

        try {
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(saveLocation));

            int count;
            // read returns -1 at the end of the asset. Each chunk writes only the count bytes
            // actually read.
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Rethrown after logging so copyPhotoToStorage can delete the partial file and show
            // the failure toast.
            throw ex;
        } finally {
            // The input is closed first, then the output. Closing the buffered output flushes its
            // last bytes, so a write error at that point also reaches the caller.
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Static nested, so it holds no reference to the activity. It reads the outer class's static
     * wallpaperEnabled and shareEnabled flags.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] files;
        Resources resources;
        /**
         * The index array lists the thumbnail file names. Its length is the item count, and its
         * order sets the positions used throughout the activity.
         */
        int fileListRes = R.array.Photogallery_1585929853_7c96fa215f_photo_index_files;
        /**
         * A shared bitmap cache, obtained from the context, that returns thumbnails already
         * loaded.
         */
        private BitmapCache loader = null;
        private PhotoClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int columnWidth, PhotoClickListener click) {
            inflater = LayoutInflater.from(context);
            loader = BitmapCache.getInstance(context);
            resources = context.getResources();
            // Read once at construction; resource changes only take effect when a new adapter is
            // made.
            files = resources.getStringArray(fileListRes);

            // Taken from the activity's columnWidth, so each thumbnail is exactly one column wide
            // and square.
            thumbnailSize = columnWidth;
            clickListener = click;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to itself.
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.index_grid_entry, container, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder != null) {
                if (holder.thumbnail != null) {
                    // Uses the same folder layout as getPhotoPath, with the file name taken from
                    // the index array.
                    String asset = "Photogallery_1585929853_7c96fa215f" + File.separator + "gallery_0" + File.separator + files[position];
                    ThumbnailTask task = new ThumbnailTask(holder.thumbnail, asset);
                    // The tag records which asset this recycled view is waiting for. It is cleared
                    // at once when the cache already has the drawable.
                    holder.thumbnail.setTag(asset);
                    // A null result means the bitmap is not cached yet; the view is left unchanged
                    // here and the task is handed to the cache.
                    BitmapDrawable drawable = loader.load(asset, task);
                    if (drawable != null) {
                        holder.thumbnail.setImageDrawable(drawable);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            // Equal to the length of the index array, which fixes every position the holders
            // report.
            return files.length;
        }

        /**
         * Each holder forwards taps to the listener and builds the long-press menu using its
         * current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener itemListener;

            public PhotoViewHolder(View itemView, int size, PhotoClickListener listener) {
                super(itemView);
                itemListener = listener;

                itemView.setOnClickListener(this);

                // With both actions turned off, no context menu listener is attached, so a long
                // press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // A square of size by size pixels, matching the grid column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemListener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the holder is unbound; the
                    // value is passed on unchecked.
                    int position = getAdapterPosition();
                    itemListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id, and onContextItemSelected sends
                // NO_POSITION to the base class. Groups 1 and 3 pick the wallpaper and share
                // branches there.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int index) {
        try {
            // The detail activity is looked up by class name at runtime. If the class is missing,
            // the tap does nothing.
            Class<?> cls = Class.forName("com.GarneTro.New4KWallpaper.Black.background.Photogallery_1585929853_7c96fa215f_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP brings back an instance already in the stack and removes the activities
            // above it, instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", index);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException e) {
            // Detail activity not available
        }
    }

    /**
     * Receiver for wallpaper changes. Display success notification to user
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast is shown only for changes that follow a direct write started here. The
            // chooser route never sets the flag, and changes made by other apps find it false.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after the toast, so each direct write produces at most one success
                // message.
                wallpaperPending = false;
            }
        }
    }
}
