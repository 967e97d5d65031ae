/*
 * Drives the home screen under Robolectric and checks what its six tiles show and start, what the
 * pro dialog's two buttons do and when the rating dialog appears. TILES and the arrays of labels,
 * screen classes and codes inside the tests are parallel, so entry i of each describes the same
 * tile. The rating test shares AppPreferences with the activity: it sets the first-job flag and
 * the stored show time directly, then pauses and resumes one controller so the activity checks
 * them again.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.main.view.ProDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.more.MoreActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.rating.RatingDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.qipai.longmenqp1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tile view ids in screen order: trim, merge, convert, video to audio, my creations, more
     * tools, as the expected labels in the first test confirm. Both tile tests index their other
     * arrays by position in this one.
     */
    private static final int[] TILES = {R.id.trim_audio_layout, com.deb.jump.R.id.tag_unhandled_key_event_manager,
            com.deb.jump.R.id.action_menu_presenter, R.id.video_to_audio_layout, com.deb.jump.R.id.withText,
            com.deb.jump.R.id.time};

    @Test
    public void startShowsHomeWithItsSixTiles() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] labels = {"Trim audio", "Merge audio", "Convert audio", "Video to audio", "My creations", "More tools"};
        for (int i = 0; i < TILES.length; i++) {
            LinearLayout tile = activity.findViewById(TILES[i]);
            assertTrue(tile.isShown());
            // A zero height would mean the tile is laid out but collapsed, which isShown alone
            // does not catch.
            assertTrue(tile.getLayoutParams().height > 0);
            // The label is expected as the tile's first child, so reordering a tile's children
            // breaks this check.
            assertEquals(labels[i], ((TextView) tile.getChildAt(0)).getText().toString());
        }
        assertTrue(activity.findViewById(R.id.pro_view).isShown());
        // setup() runs one full launch, so the stored open count reads 1.
        assertEquals(1, AppPreferences.getInstance().getAppOpenCount());
    }

    @Test
    public void eachTileOpensItsScreenWithItsCodeOnceStorageIsGranted() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Without the permission a tile only asks for it.
        activity.findViewById(R.id.trim_audio_layout).performClick();
        // Robolectric records the request, and its first requested permission must be the storage
        // write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow turns a permission request into a started activity with the platform's
        // request action, so that is the one start queued by the click.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // Nothing else was queued, so the tile did not open its screen before the grant.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Granted at application level, so the activity's later checks pass without a new request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Class<?>[] screens = {SelectActivity.class, SelectActivity.class, SelectActivity.class, SelectActivity.class,
                CreationActivity.class, MoreActivity.class};
        // Launch codes per tile. -1 is also the getIntExtra default below, so the more-tools tile
        // is expected to send no FROM extra at all.
        int[] codes = {10002, 10003, 10004, 10005, 10001, -1};
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(codes[i], started.getIntExtra("FROM", -1));
        }
    }

    @Test
    public void proDialogClosesOrOpensTheProAppInTheStore() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.pro_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProDialog && dialog.isShowing());
        // Tapping this view inside the dialog dismisses it without starting anything.
        dialog.findViewById(com.deb.jump.R.id.content).performClick();
        assertTrue(!dialog.isShowing());

        activity.findViewById(R.id.pro_view).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(!dialog.isShowing());
        // OK both dismisses the dialog and queues a store intent for a separate pro package.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jalrazo.audioeditor.mp3editor.musiceditor.pro", market.getDataString());
    }

    @Test
    public void ratingDialogFollowsTheFirstJobThenDailyUntilOk() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Kept as a controller so the same activity can be paused and resumed to rerun its
        // resume-time check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // No successful job yet: no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // After the first successful job it shows on the next resume and stores when.
        preferences.setFirstProcessFinished(true);
        // The check runs on resume, so a pause and resume is what makes the newly set flag count.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog && dialog.isShowing());
        // The time is stored when the dialog appears and anchors the one-day wait below.
        assertTrue(preferences.getRatingDialogShowTime() > 0);
        dialog.findViewById(R.id.cancel_view).performClick();

        // Within a day it stays away; after a day it comes back.
        controller.pause().resume();
        // Still one dialog shown in total, because this resume came within a day of the stored
        // time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Moves the stored time 25 hours back (90,000,000 ms), past the one-day gap, so the next
        // resume shows the dialog a second time.
        preferences.setRatingDialogShowTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // OK opens the store and ends it for good.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        Intent market = shadowOf(controller.get()).getNextStartedActivity();
        // This store link uses the app's own package name, unlike the pro dialog's fixed one.
        assertEquals("market://details?id=" + controller.get().getPackageName(), market.getDataString());
        preferences.setRatingDialogShowTime(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        controller.pause().resume();
        // Even with the time pushed past a day again the count stays at two, so OK turns the
        // dialog off for good.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
