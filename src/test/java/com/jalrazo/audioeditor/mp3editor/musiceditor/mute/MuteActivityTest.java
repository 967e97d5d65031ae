/*
 * Exercises the mute screen: saving a copy silenced inside the range seek bar's selection,
 * previewing with the volume dropped to zero inside it, replacing the track from the picker and
 * leaving the bus on destroy. Tests open the screen with one track in the AUDIO extra and set the
 * selection to 1000–2000 ms on a 3 s tone, so the spans before, inside and after it are each about
 * 1 s. Launch checks reuse the helper from ReverseActivityTest.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.mute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mute.model.MuteAudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MuteActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MuteActivity open(File file) {
        return Robolectric.buildActivity(MuteActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(file))).setup().get();
    }

    @Test
    public void saveWritesTheTrackSilentBetweenStartAndEnd() {
        // Only the save test writes a file.
        TestMedia.linkFfmpeg(app);
        MuteActivity activity = open(TestMedia.tone(new File(app.getCacheDir(), "song.mp3"), 3));
        ((RangeSeekBar) activity.findViewById(com.deb.jump.R.id.useLogo)).setValue(1000, 2000);

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("quiet"));

        // Creations opens on the mute code 10013, which also names the output folder.
        ReverseActivityTest.assertStarted(CreationActivity.class, 10013);
        File out = new File(FileUtils.getOutputDir(10013), "quiet.mp3");
        // Muting keeps the length: 3 s in, 3 s out.
        assertEquals(3.0, TestMedia.duration(out), 0.1);
        // Windows starting at 0.1, 1.1 and 2.1 s sit before, inside and after the 1–2 s selection;
        // above -30 dB means sound, below -60 dB means silence.
        assertTrue(TestMedia.meanVolume(out, 0.1, 0.8) > -30);
        assertTrue(TestMedia.meanVolume(out, 1.1, 0.8) < -60);
        assertTrue(TestMedia.meanVolume(out, 2.1, 0.8) > -30);
    }

    @Test
    public void previewPlaysTheTrackMutedInTheSelection() {
        File file = TestMedia.tone(new File(app.getCacheDir(), "song.mp3"), 3);
        // 3000 ms of media info lets the shadow player prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MuteActivity activity = open(file);
        ((RangeSeekBar) activity.findViewById(com.deb.jump.R.id.useLogo)).setValue(1000, 2000);

        activity.findViewById(R.id.play_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last created player is the preview's.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playback starts at 0 ms, before the selection, at full volume.
        assertTrue(TestMedia.idleUntil(() -> player.getLeftVolume() == 1f, 3000));

        // Now about 1.5 s in, inside 1–2 s, so the volume must fall to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(TestMedia.idleUntil(() -> player.getLeftVolume() == 0f, 3000));
        // Now about 2.5 s in, past the selection's end, so the volume returns to 1 and the preview
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(TestMedia.idleUntil(() -> player.getLeftVolume() == 1f, 3000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 2);
        ActivityController<MuteActivity> controller = Robolectric.buildActivity(MuteActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(first))).setup();
        MuteActivity activity = controller.get();

        activity.findViewById(R.id.select_audio_view).performClick();
        // The picker gets the mute code 20013.
        ReverseActivityTest.assertStarted(SelectActivity.class, 20013);
        // Posting the holder replaces the track, so the path view then shows the second file.
        new MuteAudioHolder(TestMedia.track(second)).post();
        assertTrue(((TextView) activity.findViewById(R.id.path_view)).getText().toString().contains(second.getAbsolutePath()));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        ReverseActivityTest.assertStarted(CreationActivity.class, 10013);
        // A closed screen leaves the bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
