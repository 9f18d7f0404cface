/*
 * Robolectric tests of the paths set-as-wallpaper takes, each run on the grid and on the viewer.
 * They cover the rationale dialog, a denied permission, the fallback when no app answers the
 * chooser, and restricted devices that get no wallpaper item. KeptWallpaperShadow takes
 * WallpaperManager's place, so a direct set is recorded rather than applied.
 */
package com.GarneTro.New4KWallpaper.Black.background;

import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.longPressAndChoose;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.openGrid;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoGridTest.wallpaperFile;
import static com.GarneTro.New4KWallpaper.Black.background.PhotoViewerTest.viewerAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeptWallpaperShadow.class)
public class WallpaperPathsTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static Activity[] bothScreens() {
        // Both screens are started fresh in every test, the viewer at position 0.
        return new Activity[]{openGrid(), viewerAt(0).get()};
    }

    /** Asks for a wallpaper the way each screen offers it. */
    private static void askForWallpaper(Activity screen) {
        // The grid offers the wallpaper as row 0 of a cell's context menu, the viewer as an
        // options menu item.
        if (screen instanceof Photogallery_1585929853_7c96fa215f) {
            longPressAndChoose(((Photogallery_1585929853_7c96fa215f) screen).recyclerView.getChildAt(0), 0);
        } else {
            shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        }
    }

    private static void wallpaperChangedBroadcast(Activity screen) {
        // Sends the broadcast the system sends after a wallpaper change, then idles so the
        // screens' receivers run.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rationaleDialogRequestsOnlyFromItsPositiveButton() {
        for (Activity screen : bothScreens()) {
            // With a rationale due, asking shows a dialog first instead of requesting.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

            askForWallpaper(screen);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The negative button must leave no request behind.
            assertNull(shadowOf(screen).getLastRequestedPermission());

            askForWallpaper(screen);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the positive button goes on to the permission request.
            assertEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        }
    }

    @Test
    public void denialChangesNothing() {
        for (Activity screen : bothScreens()) {
            askForWallpaper(screen);
            // Without a rationale the request starts at once, and Robolectric records it as an
            // ACTION_REQUEST_PERMISSIONS activity.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
            screen.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

            // After a denial nothing further starts and no copy is written.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(wallpaperFile("wallpaper.jpg").exists());
        }
    }

    @Test
    public void withoutAChooserAppTheHintShowsOnceThenTheWallpaperIsSetDirectly() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // checkActivities makes starting an intent that no app resolves throw, so the chooser
        // cannot be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity[] screens = bothScreens();
        KeptWallpaperShadow wallpapers = Shadow.extract(WallpaperManager.getInstance(screens[0]));

        // A wallpaper change before any request must not show a toast.
        wallpaperChangedBroadcast(screens[0]);
        assertEquals(0, ShadowToast.shownToastCount());

        // The first attempt only shows the hint and sets nothing.
        askForWallpaper(screens[0]);
        assertEquals(screens[0].getString(R.string.wallpaper_hint), ShadowToast.getTextOfLatestToast());
        assertNull(wallpapers.wallpaper);

        // From then on every attempt sets the wallpaper directly, on the grid and on the viewer
        // alike, and two change broadcasts give exactly one success toast.
        for (Activity screen : screens) {
            int toasts = ShadowToast.shownToastCount();
            askForWallpaper(screen);
            assertNotNull(wallpapers.wallpaper);
            wallpaperChangedBroadcast(screen);
            wallpaperChangedBroadcast(screen);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void restrictedDevicesOfferNoWallpaperItem() {
        // ShadowBuild changes Build.MANUFACTURER, which DeviceCheck.isRestricted reads.
        ShadowBuild.setManufacturer("Amazon");
        Photogallery_1585929853_7c96fa215f_Content viewer = viewerAt(0).get();

        Menu menu = shadowOf(viewer).getOptionsMenu();
        // The wallpaper item is gone from the menu, while share stays.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
    }
}
