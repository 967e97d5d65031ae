/*
 * Exercises the merge screen with real short tone files: building its list from the intent,
 * appending picker results posted on the EventBus, reordering by popup menu and by dragging,
 * playing one row at a time and saving the joined file. The helpers share the activity and its
 * RecyclerView through fields set in open(), so open must run before row, titles, menu or touch.
 * Layout and animations advance only when the main looper is idled, which row() and touch() do
 * before views are read.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.event.MergeData;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {

    private Application app;
    /**
     * Set by open() and read by every helper; each test opens its own screen.
     */
    private MergeActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.linkFfmpeg(app);
    }

    /**
     * Writes a tone file of the given length and registers its duration with ShadowMediaPlayer, so
     * the shadow player has media info for that path when a row plays it.
     */
    private AudioTrack track(String name, double seconds) {
        AudioTrack track = TestMedia.track(TestMedia.tone(new File(app.getCacheDir(), name), seconds));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()),
                new ShadowMediaPlayer.MediaInfo(track.getDuration(), 0));
        return track;
    }

    private void open(AudioTrack... tracks) {
        Intent intent = new Intent(app, MergeActivity.class)
                .putExtra("AUDIO_LIST", new ArrayList<>(Arrays.asList(tracks)));
        activity = Robolectric.buildActivity(MergeActivity.class, intent).setup().get();
        list = activity.findViewById(com.deb.jump.R.id.tag_unhandled_key_listeners);
    }

    /**
     * Lets pending frames run first, since a view holder exists only for a position that has been
     * laid out.
     */
    private View row(int position) {
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads row titles in adapter order joined by spaces, e.g. "a b" for a.mp3 and b.wav, so the
     * shown title drops the extension.
     */
    private String titles() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(((TextView) row(i).findViewById(R.id.title_view)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Tapping a row's title view opens its popup dialog, and the item is clicked in the latest
     * dialog, so each menu call acts on the popup it just opened.
     */
    private void menu(int position, int item) {
        row(position).findViewById(com.deb.jump.R.id.title).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /**
     * 20 ms of main-looper time, a little more than one 16 ms frame, lets one frame of layout or
     * animation run.
     */
    private void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Down time and event time are both now; a frame is then let through so the list reacts before
     * the next event.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames();
    }

    @Test
    public void tracksAreReorderedPlayedOneAtATimeAndSavedJoinedInListOrder() {
        open(track("a.mp3", 1), track("b.wav", 2));
        assertEquals("a b", titles());

        // "add audio" opens the picker for 20003, whose tracks are appended.
        activity.findViewById(R.id.select_audio_view).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(20003, pick.getIntExtra("FROM", 0));
        // Posts the picker's result directly on the bus; the screen appends both tracks after the
        // existing two.
        new MergeData(new ArrayList<>(Arrays.asList(track("c.m4a", 3), track("d.wav", 1)))).post();
        assertEquals("a b c d", titles());

        // Traced from "a b c d": this item moves row 2 to the top, giving "c a b d".
        menu(2, com.deb.jump.R.id.top);
        assertEquals("c a b d", titles());
        // This item moves row 0 down one place.
        menu(0, com.deb.jump.R.id.title_template);
        assertEquals("a c b d", titles());
        // This item moves row 0 to the end of the list.
        menu(0, com.deb.jump.R.id.titleDividerNoCustom);
        assertEquals("c b d a", titles());
        // This item moves row 3 up one place.
        menu(3, com.deb.jump.R.id.topPanel);
        assertEquals("c b a d", titles());
        menu(3, R.id.remove_view);
        assertEquals("c b a", titles());

        // Dragging row 0 by its handle below the last row moves it to the end. The drag redraws on
        // every frame, so frames are let through only as the clock moves.
        ShadowChoreographer.setPaused(true);
        View handle = row(0).findViewById(com.deb.jump.R.id.middle);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row(0).getTop() + handle.getTop() + handle.getHeight() / 2f;
        // The drop point is 5 px above row 2's bottom, so it lands inside the last row.
        float end = row(2).getBottom() - 5;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A first short move of 20 px comes before the ten even steps of the drag.
        touch(MotionEvent.ACTION_MOVE, x, y + 20);
        for (int step = 1; step <= 10; step++) {
            // Each step covers a tenth of the distance, e.g. step 5 is halfway between y and end.
            touch(MotionEvent.ACTION_MOVE, x, y + (end - y) * step / 10);
        }
        touch(MotionEvent.ACTION_UP, x, end);
        ShadowChoreographer.setPaused(false);
        // With "c b a" and c dragged to the end, the order becomes "b a c".
        assertEquals("b a c", titles());

        row(0).findViewById(R.id.play_view).performClick();
        // A playing row swaps its play view for the playing view.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.playing_view).getVisibility());
        row(1).findViewById(R.id.play_view).performClick();
        // Starting row 1 puts row 0 back to its idle views, so only one row plays at a time.
        assertEquals(View.GONE, row(0).findViewById(R.id.playing_view).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.play_view).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.playing_view).getVisibility());

        // Save stops the playback and writes b, a and c one after the other: 2 + 1 + 3 s.
        activity.findViewById(R.id.save_view).performClick();
        // Saving stops playback, so row 1 shows its play view again.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.play_view).getVisibility());
        // Enters a file name in the save prompt; true means the save finished.
        assertTrue(TestMedia.saveAs("joined"));
        // The output folder is keyed by the merge code 10003, the same code passed to creations
        // below.
        File out = new File(FileUtils.getOutputDir(10003), "joined.mp3");
        // b, a and c last 2 + 1 + 3 = 6 s; 0.15 s of slack allows for small length differences
        // from encoding.
        assertEquals(6.0, TestMedia.duration(out), 0.15);
        Intent creations = shadowOf(app).getNextStartedActivity();
        assertEquals(CreationActivity.class.getName(), creations.getComponent().getClassName());
        assertEquals(10003, creations.getIntExtra("FROM", 0));

        // This view also opens creations on the merge code.
        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertEquals(10003, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
    }

    @Test
    public void menuMovesStopAtTheEndsAndSavingNeedsTwoTracks() {
        open(track("a.mp3", 1), track("b.mp3", 1));
        // Row 0 is already first and row 1 already last, so neither move changes the order.
        menu(0, com.deb.jump.R.id.topPanel);
        menu(1, com.deb.jump.R.id.title_template);
        assertEquals("a b", titles());

        menu(1, R.id.remove_view);
        // One track is left, so save shows a toast instead of writing.
        activity.findViewById(R.id.save_view).performClick();
        assertEquals(app.getString(R.string.select_merge_requires_two_audio), ShadowToast.getTextOfLatestToast());

        // Removing the last track leaves the empty notice in place of the list.
        menu(0, R.id.remove_view);
        assertEquals(View.VISIBLE, activity.findViewById(com.deb.jump.R.id.normal).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aScreenWithoutTracksClosesAndAClosedOneLeavesTheBus() {
        // Without the AUDIO_LIST extra the screen finishes during setup.
        activity = Robolectric.buildActivity(MergeActivity.class,
                new Intent(app, MergeActivity.class)).setup().get();
        assertTrue(activity.isFinishing());

        Intent intent = new Intent(app, MergeActivity.class)
                .putExtra("AUDIO_LIST", new ArrayList<>(Arrays.asList(track("a.mp3", 1))));
        ActivityController<MergeActivity> controller = Robolectric.buildActivity(MergeActivity.class, intent).setup();
        // Registered on the default bus while alive, which is how MergeData reaches it.
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        controller.pause().stop().destroy();
        // Destroy unregisters it, so later posts no longer reach a closed screen.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
