/*
 * Drives the shared preview dialog from the audio and video play activities, checking title and
 * suffix text, play and pause, seeking, closing and error handling against ShadowMediaPlayer.
 * setUp installs MediaRows, whose file() gives files of a known duration, and collects every
 * created shadow player, so the last entry is the current preview's player. Both play tests end in
 * checkPlayPauseSeekClose, which expects the dialog to have started playback once the main looper
 * is idle.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.MediaRows;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.qipai.longmenqp1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayDialogTest {

    /** The video screens' base, as VideoToAudioActivity extends it. */
    public static class VideoHost extends VideoPlayActivity {
    }

    /**
     * Filled by the create listener in creation order; tests read the last entry.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        MediaRows.install();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void audioPreviewPlaysPausesSeeksAndCloses() {
        AudioTrack track = new AudioTrack();
        track.setTitle("one");
        track.setFormat("MP3");
        // 3000 ms, which becomes the seek bar's max.
        track.setDuration(3000);
        track.setPath(MediaRows.file("Music", "one.mp3", 3000).getAbsolutePath());
        AudioPlayActivity activity = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();

        activity.playAudio(track);
        checkPlayPauseSeekClose(ShadowDialog.getLatestDialog(), "one", "MP3");
    }

    @Test
    public void videoPreviewPlaysPausesSeeksAndCloses() {
        VideoItem item = new VideoItem();
        item.setTitle("clip");
        item.setDuration(3000);
        item.setPath(MediaRows.file("Movies", "clip.mp4", 3000).getAbsolutePath());
        VideoHost activity = Robolectric.buildActivity(VideoHost.class).setup().get();

        // The second argument is the text the dialog's info line must end with.
        activity.playVideo(item, "AAC");
        checkPlayPauseSeekClose(ShadowDialog.getLatestDialog(), "clip", "AAC");
    }

    @Test
    public void anUnplayableFileClosesThePreviewWithAToastAndLeavingTheScreenClosesIt() {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp3");
        // Makes the shadow player throw for this path, so playback fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()), new RuntimeException());
        AudioTrack track = new AudioTrack();
        track.setPath(broken.getAbsolutePath());
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class).setup();
        AudioPlayActivity activity = controller.get();

        activity.playAudio(track);
        // The failure is handled through the main looper, so it is idled before the closed dialog
        // and error toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.audio_play_play_error), ShadowToast.getTextOfLatestToast());

        // A playable file on the same activity shows the preview again, so the failure left the
        // screen usable.
        track.setPath(MediaRows.file("Music", "one.mp3", 3000).getAbsolutePath());
        activity.playAudio(track);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pausing the screen closes the preview and releases its player, seen as END.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    private void checkPlayPauseSeekClose(Dialog dialog, String title, String suffix) {
        // Preparation and the start after it run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        ImageView playPause = dialog.findViewById(R.id.play_pause_view);
        SeekBar seekBar = dialog.findViewById(R.id.play_seek_bar);
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        // Only the end is checked, so any text before the format passes.
        assertTrue(((TextView) dialog.findViewById(com.deb.jump.R.id.invisible)).getText().toString().endsWith(suffix));
        assertEquals(3000, seekBar.getMax());
        // Playback starts once the player is prepared.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(R.drawable.ic_pause, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        playPause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(R.drawable.ic_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // Seeks while paused; idling lets the seek reach the player, which then sits at 1500 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, player.getCurrentPositionRaw());

        playPause.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // Tapping the root closes the dialog, and the player then reaches END, so closing also
        // releases it.
        dialog.findViewById(R.id.root_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }
}
