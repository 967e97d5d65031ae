/*
 * Robolectric tests for the remove screen. Each test opens it with a track under the "AUDIO" extra
 * and sets a range on its seek bar. The tests then check the cut file written under the output
 * folder for code 10012, where the preview player jumps to, and the screens started with their
 * "FROM" codes. The save helper borrows the name-dialog step from TrimAdvancedActivityTest and the
 * started-screen check from ReverseActivityTest. Each of these takes the next queued intent, so
 * every save must start exactly one screen before the next check runs.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.remove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.remove.model.RangeSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimAdvancedActivityTest;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RemoveActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume, so its views and listeners exist
     * when the test clicks them.
     */
    private ActivityController<RemoveActivity> open(AudioTrack track) {
        return Robolectric.buildActivity(RemoveActivity.class, new Intent().putExtra("AUDIO", track)).setup();
    }

    /** Selects start..end, saves under the name and returns the file written. */
    private File remove(RemoveActivity activity, float start, float end, String name) {
        ((RangeSeekBar) activity.findViewById(R.id.remove_seek_bar)).setValue(start, end);
        // Saving needs a range already set on the bar; the click opens the flow that saveAs then
        // answers with the name.
        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TrimAdvancedActivityTest.saveAs(name, 8));
        // Consumes the intent the save queued, so the next remove call checks its own start rather
        // than this one.
        ReverseActivityTest.assertStarted(CreationActivity.class, 10012);
        // Results for this tool land in an "Audio" subfolder of the code's output folder and keep
        // the name typed in the dialog.
        File out = new File(new File(FileUtils.getOutputDir(10012), "Audio"), name + ".mp3");
        // All three removals in the test expect 2.0 s left, so the input must run about 3 s with 1
        // s cut each time.
        assertEquals(2.0, TestMedia.duration(out), 0.1);
        return out;
    }

    @Test
    public void saveWritesTheTrackWithoutTheSelectionAtTheStartTheEndOrInTheMiddle() {
        AudioTrack track = TestMedia.track(TrimAdvancedActivityTest.loudQuietLoud("song.mp3"));
        ActivityController<RemoveActivity> controller = open(track);
        RemoveActivity activity = controller.get();

        // Cutting 0 to 1000 ms: the remaining file must start quiet (below -60) in the window from
        // 0.1 s and be loud (above -30) in the window from 1.1 s.
        File tail = remove(activity, 0, 1000, "tail");
        assertTrue(TestMedia.meanVolume(tail, 0.1, 0.8) < -60);
        assertTrue(TestMedia.meanVolume(tail, 1.1, 0.8) > -30);

        // Cutting from 2000 ms to the end leaves the reverse pattern: loud first, quiet from 1.1
        // s.
        File head = remove(activity, 2000, track.getDuration(), "head");
        assertTrue(TestMedia.meanVolume(head, 0.1, 0.8) > -30);
        assertTrue(TestMedia.meanVolume(head, 1.1, 0.8) < -60);

        // Cutting the middle second joins the two ends, and the one window from 0.1 s spanning
        // both must stay loud.
        File joined = remove(activity, 1000, 2000, "joined");
        assertTrue(TestMedia.meanVolume(joined, 0.1, 1.8) > -30);

        // The halves kept in Reserve while joining are deleted when the screen closes.
        File reserve = new File(FileUtils.getOutputDir(10012), "Reserve");
        // The join kept two pieces in Reserve; they must still exist until the screen is
        // destroyed.
        assertEquals(2, reserve.list().length);
        controller.pause().stop().destroy();
        assertEquals(0, reserve.list().length);
    }

    @Test
    public void previewSkipsTheSelection() {
        File file = TestMedia.tone(new File(app.getCacheDir(), "song.mp3"), 3);
        // Registers a 3000 ms duration with no preparation delay for this path, so the shadow
        // player can prepare and report positions.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player shadow the screen creates, so the test can inspect the one the
        // preview uses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        RemoveActivity activity = open(TestMedia.track(file)).get();
        ((RangeSeekBar) activity.findViewById(R.id.remove_seek_bar)).setValue(1000, 2000);

        activity.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last player created is taken as the preview's, in case earlier ones were made during
        // setup.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playback starts at 0, so idling 1200 ms moves it past the selection's start at 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // Reaching 2000 ms means the preview jumped over the 1000 to 2000 ms selection.
        assertTrue(TestMedia.idleUntil(() -> player.getCurrentPositionRaw() >= 2000, 3000));
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 2);
        RemoveActivity activity = open(TestMedia.track(first)).get();

        activity.findViewById(R.id.select_audio_view).performClick();
        // The pick button opens the picker with 20012, the code for a screen that is already open.
        ReverseActivityTest.assertStarted(SelectActivity.class, 20012);
        // Posting this event acts as the picker's reply; the screen must swap in the second track
        // and show its path.
        new RangeSelection(TestMedia.track(second)).post();
        assertTrue(((TextView) activity.findViewById(R.id.path_view)).getText().toString().contains(second.getAbsolutePath()));

        // The wrap view comes from another library's resources; tapping it opens the creations
        // screen on this tool's tab.
        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        ReverseActivityTest.assertStarted(CreationActivity.class, 10012);
    }
}
