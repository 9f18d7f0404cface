/*
 * Robolectric tests of the viewer, started directly with an index_position extra. The helpers
 * reach each page's view through the pager adapter's fragmentRefs, so a test can inspect the
 * current page and the pages the pager keeps beside it. The tests cover swiping, the captions
 * toggle and its survival across recreation, set-as-wallpaper and share from menu and long press,
 * a share whose copy fails, and leaving by Up or Back.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.GALLERY;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.assertSetAsOffered;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.grantStorage;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.longPressAndChoose;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.read;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.waitForPhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    static ActivityController<Photogallery_1585929853_7c96fa215f_Content> viewerAt(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        // setup brings the activity to resumed and visible, so the pager has created its pages
        // before the test reads them.
        return Robolectric.buildActivity(Photogallery_1585929853_7c96fa215f_Content.class, intent).setup();
    }

    static View page(Photogallery_1585929853_7c96fa215f_Content viewer, int position) {
        // Reads the fragment through the adapter's weak reference, so only pages the pager still
        // holds can be inspected.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static boolean captionShown(Photogallery_1585929853_7c96fa215f_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    static void assertPageShows(Photogallery_1585929853_7c96fa215f_Content viewer, int position,
                                String photo, String title, String caption) throws Exception {
        View page = page(viewer, position);
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // The placeholders differ by colour, so pixel (3,3) of the decoded asset, compared with
        // the shown bitmap, identifies the photo.
        int expected = BitmapFactory.decodeStream(viewer.getAssets().open(GALLERY + photo)).getPixel(3, 3);
        assertEquals(expected, waitForPhoto((ImageView) page.findViewById(R.id.photo)).getPixel(3, 3));
    }

    @Test
    public void opensOnTheGivenPhotoAndSwipesToTheNext() throws Exception {
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(1).get();

        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Index 1 shows the second asset, photo_2.jpg; positions and asset numbers differ by one.
        assertPageShows(viewer, 1, "photo_2.jpg", "Green", "A plain green placeholder");

        viewer.viewPager.setCurrentItem(2, true);
        // Runs the work setCurrentItem posted before the current item is read back.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, viewer.viewPager.getCurrentItem());
        assertPageShows(viewer, 2, "photo_3.jpg", "Blue", "A plain blue placeholder");
    }

    @Test
    public void captionsToggleOnCurrentAndKeptPagesAndSurviveRecreation() {
        ActivityController<Photogallery_1585929853_7c96fa215f_Content> controller = viewerAt(1);
        Photogallery_1585929853_7c96fa215f_Content viewer = controller.get();
        // Opened at index 1, the pager holds pages 0, 1 and 2, and captions start shown on all of
        // them.
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1) && captionShown(viewer, 2));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The toggle must reach the kept neighbours, not only the current page.
        assertTrue(!captionShown(viewer, 0) && !captionShown(viewer, 1) && !captionShown(viewer, 2));

        // After recreate the captions must still be hidden, and the next toggle must show them
        // again. So the activity's own choice survives as well as each page's arguments.
        viewer = controller.recreate().get();
        assertTrue(!captionShown(viewer, 0) && !captionShown(viewer, 1) && !captionShown(viewer, 2));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertTrue(captionShown(viewer, 0) && captionShown(viewer, 1) && captionShown(viewer, 2));
    }

    @Test
    public void setAsWallpaperFromTheMenuAndFromALongPress() throws Exception {
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(2).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The menu path asks for storage with request code 2, the code grantStorage answers with.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        grantStorage(viewer);
        assertSetAsOffered(viewer, "photo_3.jpg", "wallpaper.jpg");

        // A long press on the photo offers the same save, this time into wallpaper1.jpg.
        longPressAndChoose(page(viewer, 2).findViewById(R.id.photo), 0);
        assertSetAsOffered(viewer, "photo_3.jpg", "wallpaper1.jpg");
    }

    @Test
    public void shareFromTheMenuAndFromALongPressSendsAFileProviderCopy() throws Exception {
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(0).get();
        byte[] photo = read(viewer.getAssets().open(GALLERY + "photo_1.jpg"));

        shadowOf(viewer).clickMenuItem(R.id.share);
        // Both shares are started before any check, so the loop reads the two choosers in the
        // order they were started.
        longPressAndChoose(page(viewer, 0).findViewById(R.id.photo), 1);

        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The receiving app can read the copy only through this URI grant.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The copy is shared under the package name with ".provider" appended as authority.
            assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
            assertArrayEquals(photo, read(viewer.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void shareFromTheMenuStartsNothingWhenThePhotoCannotBeCopied() throws Exception {
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(0).get();
        File files = viewer.getFilesDir();
        // With a plain file in place of the files directory, copying the photo for sharing fails,
        // and the menu share must then start nothing.
        assertTrue(files.delete() && files.createNewFile());

        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void upAndBackLeaveTheViewer() {
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(0).get();
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());

        // Back is checked on a fresh viewer, since the first one is already finishing.
        viewer = viewerAt(0).get();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
    }
}
