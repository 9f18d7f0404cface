/*
 * Robolectric tests of the photo grid, plus helpers that the viewer and wallpaper tests reuse.
 * Each test launches the grid from the package's launch intent and then drives it through its
 * RecyclerView children, context menus and permission callbacks. It checks what the shadows
 * record: started intents, requested permissions, MediaStore inserts and files under Pictures.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    /**
     * Prefix of the asset paths; the photo file names from the resources are appended to it.
     */
    static final String GALLERY = "Photogallery_1585929853_7c96fa215f/gallery_0/";

    /** Starts the app as the launcher does: with the launch intent of the activity the manifest names. */
    static Photogallery_1585929853_7c96fa215f openGrid() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher activity is some other class.
        assertEquals(Photogallery_1585929853_7c96fa215f.class.getName(), launch.getComponent().getClassName());
        // setup runs the activity through create, start, resume and visible, so the RecyclerView
        // has its children by the time tests read them.
        return Robolectric.buildActivity(Photogallery_1585929853_7c96fa215f.class, launch).setup().get();
    }

    /** Long-presses the view and picks the context menu's item at that row. */
    static void longPressAndChoose(View view, int row) {
        assertTrue(view.performLongClick());
        // The test takes the latest alert dialog as the menu and clicks its row; idle then runs
        // whatever the click posted to the main looper.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap waitForPhoto(ImageView view) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 seconds, idling the main looper each round so
        // ThumbnailTask's onPostExecute can run. If no photo arrives, getBitmap below is called on
        // null and throws.
        for (int wait = 0; wait < 250 && view.getDrawable() == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static byte[] read(InputStream in) throws IOException {
        // Closes the stream it is given once drained, so callers can pass a freshly opened stream
        // inline.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * The fixed folder under the public Pictures directory where the app saves wallpaper copies.
     */
    static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Ninja Konoha Wallpaper/" + name);
    }

    /** Grants storage access the way Android answers the app's request. */
    static void grantStorage(Activity activity) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 2 matches the code the viewer test expects for the storage request. This
        // callback is what lets the screen go on with the save it held back.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
    }

    /** Checks that the photo went to Pictures under that name, into MediaStore and into a "Set as" chooser. */
    static void assertSetAsOffered(Activity activity, String photo, String fileName) throws IOException {
        File copy = wallpaperFile(fileName);
        // The saved copy must equal the asset byte for byte. The ATTACH_DATA URI must also lie
        // under MediaStore's external images URI.
        assertArrayEquals(read(activity.getAssets().open(GALLERY + photo)), read(new FileInputStream(copy)));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().stream().anyMatch(insert ->
                copy.getAbsolutePath().equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    @Test
    public void opensTheGridWithADecodedSquareThumbnailPerPhoto() throws Exception {
        Photogallery_1585929853_7c96fa215f grid = openGrid();

        assertEquals(grid.getString(R.string.Photogallery_1585929853_7c96fa215f_activity_title),
                grid.getSupportActionBar().getTitle());
        String[] photos = grid.getResources().getStringArray(R.array.Photogallery_1585929853_7c96fa215f_photo_files);
        // One child per photo means every cell is laid out at once, so getChildAt(i) is the cell
        // at position i.
        assertEquals(photos.length, grid.recyclerView.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = grid.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getLayoutParams().width > 0);
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            Bitmap asset = BitmapFactory.decodeStream(grid.getAssets().open(GALLERY + photos[i]));
            // The placeholder photos differ by colour, so one pixel tells which asset landed in
            // which cell.
            assertEquals(asset.getPixel(5, 5), waitForPhoto(thumbnail).getPixel(5, 5));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtItsPosition() {
        Photogallery_1585929853_7c96fa215f grid = openGrid();

        grid.recyclerView.getChildAt(2).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1585929853_7c96fa215f_Content.class.getName(), started.getComponent().getClassName());
        // Position 2 travels as the index_position extra, the key the viewer reads.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upFinishesTheGrid() {
        Photogallery_1585929853_7c96fa215f grid = openGrid();

        // The click goes through onOptionsItemSelected, where AndromoActivity finishes on
        // android.R.id.home.
        shadowOf(grid).clickMenuItem(android.R.id.home);

        assertTrue(grid.isFinishing());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenOffersTheSavedCopy() throws Exception {
        Photogallery_1585929853_7c96fa215f grid = openGrid();

        // Row 0 of the context menu is set-as-wallpaper. Without the permission, the first attempt
        // only requests storage.
        longPressAndChoose(grid.recyclerView.getChildAt(1), 0);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage(grid);
        assertSetAsOffered(grid, "photo_2.jpg", "wallpaper.jpg");

        // With storage granted, the second request saves at once, and the copy is named
        // wallpaper1.jpg rather than overwriting wallpaper.jpg.
        longPressAndChoose(grid.recyclerView.getChildAt(0), 0);
        assertSetAsOffered(grid, "photo_1.jpg", "wallpaper1.jpg");
    }

    @Test
    public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
        Photogallery_1585929853_7c96fa215f grid = openGrid();

        // Row 1 is share; the third cell holds photo_3.jpg.
        longPressAndChoose(grid.recyclerView.getChildAt(2), 1);

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI resolves through FileAssetProvider, which reports image/jpeg and returns the
        // asset's bytes unchanged.
        assertEquals("image/jpeg", grid.getContentResolver().getType(stream));
        assertArrayEquals(read(grid.getAssets().open(GALLERY + "photo_3.jpg")),
                read(grid.getContentResolver().openInputStream(stream)));
    }
}
