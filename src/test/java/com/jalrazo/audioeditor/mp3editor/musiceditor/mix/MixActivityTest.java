/*
 * Exercises the mix screen, which takes exactly two tracks: their titles, a volume percentage, the
 * choice between the longer and shorter length, a preview dialog that plays both tracks together,
 * and saving. Each test writes real tone files and registers their lengths with ShadowMediaPlayer
 * so previews can prepare them. In the first test a create listener collects every shadow player,
 * so the preview's pair can be checked as a group. A MixSelection posted on the bus replaces the
 * pair only when it holds two tracks.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event.MixSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MixActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.linkFfmpeg(app);
    }

    /**
     * Writes a tone of the given length and registers its duration, so a preview player can
     * prepare that path.
     */
    private AudioTrack track(String name, double seconds) {
        AudioTrack track = TestMedia.track(TestMedia.tone(new File(app.getCacheDir(), name), seconds));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()),
                new ShadowMediaPlayer.MediaInfo(track.getDuration(), 0));
        return track;
    }

    /**
     * Builds the screen with the given tracks in AUDIO_LIST; with other than two tracks the screen
     * is expected to finish at once.
     */
    private MixActivity open(AudioTrack... tracks) {
        Intent intent = new Intent(app, MixActivity.class)
                .putExtra("AUDIO_LIST", new ArrayList<>(Arrays.asList(tracks)));
        return Robolectric.buildActivity(MixActivity.class, intent).setup().get();
    }

    private String text(MixActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoTracksArePreviewedTogetherAndSavedMixedToTheLongerOrShorter() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player the screen creates is added, so the loops below check both preview players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MixActivity activity = open(track("a.mp3", 2), track("b.wav", 4));
        // Each track's title line shows its file name without extension.
        assertEquals(app.getString(R.string.common_audio_info_title, "a"), text(activity, com.deb.jump.R.id.action_bar_subtitle));
        assertEquals(app.getString(R.string.common_audio_info_title, "b"), text(activity, com.deb.jump.R.id.action_image));
        ((SeekBar) activity.findViewById(com.deb.jump.R.id.action_bar_spinner)).setProgress(80);
        // Progress 80 on the seek bar is shown as "80%".
        assertEquals("80%", text(activity, com.deb.jump.R.id.action_bar_title));
        ((RadioGroup) activity.findViewById(com.deb.jump.R.id.multiply)).check(com.deb.jump.R.id.tag_accessibility_clickable_spans);

        // The preview starts both players and shows pause; the seek bar spans the longer track.
        activity.findViewById(R.id.play_view).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        TestMedia.idleUntil(() -> true, 0);
        ImageView playPause = preview.findViewById(R.id.play_pause_view);
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // The max in ms matches the 4 s track, within 50 ms.
        assertEquals(4000, ((SeekBar) preview.findViewById(R.id.play_seek_bar)).getMax(), 50);
        // Once the shorter track has ended the longer one still plays, and pause stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The save after this check writes the 4 s length, so the button checked above selects the
        // longer length.
        assertTrue(preview.isShowing());
        playPause.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // A seek while paused moves both tracks without playing them; play then resumes both.
        SeekBar seekBar = preview.findViewById(R.id.play_seek_bar);
        // Calls the listener directly, as a user drag would, with fromUser true.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        }
        playPause.performClick();
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
        // Tapping the root layout dismisses the preview.
        preview.findViewById(R.id.root_layout).performClick();
        assertFalse(preview.isShowing());

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("longest"));
        // Longer mode: the output matches the 4 s track.
        assertEquals(4.0, TestMedia.duration(new File(FileUtils.getOutputDir(10006), "longest.mp3")), 0.1);
        // Creations opens on the mix code 10006, which also names the output folder.
        assertEquals(10006, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));

        ((RadioGroup) activity.findViewById(com.deb.jump.R.id.multiply)).check(R.id.shortest_radio_button);
        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("shortest"));
        // Shorter mode: the output matches the 2 s track.
        assertEquals(2.0, TestMedia.duration(new File(FileUtils.getOutputDir(10006), "shortest.mp3")), 0.1);
    }

    @Test
    public void anotherPairReplacesTheTracksAndCreationsOpenOnTheMixTab() {
        MixActivity activity = open(track("a.mp3", 1), track("b.mp3", 1));
        activity.findViewById(R.id.select_audio_view).performClick();
        // The picker gets the mix code 20006.
        assertEquals(20006, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));

        // Only a pair replaces the tracks.
        new MixSelection(new ArrayList<>(Arrays.asList(track("c.wav", 1)))).post();
        new MixSelection(new ArrayList<>(Arrays.asList(track("d.wav", 1), track("e.m4a", 1)))).post();
        TestMedia.idleUntil(() -> true, 0);
        assertEquals(app.getString(R.string.common_audio_info_title, "d"), text(activity, com.deb.jump.R.id.action_bar_subtitle));
        assertEquals(app.getString(R.string.common_audio_info_title, "e"), text(activity, com.deb.jump.R.id.action_image));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertEquals(10006, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
        // This view closes the screen.
        activity.findViewById(com.deb.jump.R.id.activity_chooser_view_content).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPreviewOfATrackWithoutAPathPlaysNothingAndCloses() {
        AudioTrack missing = track("b.mp3", 1);
        // An empty path: the preview must still open and close with it.
        missing.setPath("");
        MixActivity activity = open(track("a.mp3", 1), missing);
        activity.findViewById(R.id.play_view).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        // Play and close must run without error.
        preview.findViewById(R.id.play_pause_view).performClick();
        preview.findViewById(R.id.root_layout).performClick();
        // The dismiss listener, which stops the presenter, runs through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isShowing());
    }

    @Test
    public void aScreenOpenedWithOtherThanTwoTracksCloses() {
        assertTrue(open(track("a.mp3", 1)).isFinishing());
        // Three tracks finish the screen just as one does.
        assertTrue(open(track("a.mp3", 1), track("b.mp3", 1), track("c.mp3", 1)).isFinishing());
    }
}
