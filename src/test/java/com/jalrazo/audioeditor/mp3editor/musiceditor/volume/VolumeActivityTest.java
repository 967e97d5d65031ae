/*
 * Tests the volume screen, whose seek bar maps its progress to a gain label and whose save writes
 * the track with that gain. The label reads +0 dB at the start, +10 dB at progress 30 and −20 dB
 * at progress 0. The tests compare the mean volume of the saved file against its source, check
 * that a save whose source was deleted shows the failed toast and starts no screen, and check that
 * a posted VolumeSelectEvent replaces the track.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.volume;

import static com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.volume.event.VolumeSelectEvent;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private VolumeActivity open(File file) {
        return Robolectric.buildActivity(VolumeActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(file))).setup().get();
    }

    @Test
    public void saveWritesTheTrackLouderOrQuieterByTheSlidersValue() {
        TestMedia.linkFfmpeg(app);
        File in = TestMedia.tone(new File(app.getCacheDir(), "quiet.mp3"), 2);
        VolumeActivity activity = open(in);
        TextView value = activity.findViewById(R.id.volume_view);
        // The bar's starting position shows no change in gain.
        assertEquals("+0 dB", value.getText().toString());
        ((SeekBar) activity.findViewById(R.id.volume_seek_bar)).setProgress(30);
        // Progress 30 reads +10 dB and progress 0 reads −20 dB, so both points fit gain = progress
        // − 20.
        assertEquals("+10 dB", value.getText().toString());

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("louder"));
        assertStarted(CreationActivity.class, 10014);
        File out = new File(FileUtils.getOutputDir(10014), "louder.mp3");
        // Over the same one-second window starting at 0.5 s, the output's mean volume must be 10
        // dB above the source's, within 1 dB.
        assertEquals(10, TestMedia.meanVolume(out, 0.5, 1) - TestMedia.meanVolume(in, 0.5, 1), 1);
    }

    @Test
    public void aFailedJobSaysSoAndStaysOnTheScreen() {
        TestMedia.linkFfmpeg(app);
        File in = TestMedia.tone(new File(app.getCacheDir(), "gone.mp3"), 1);
        VolumeActivity activity = open(in);
        // The source is deleted after the screen has opened with it, so the save's input is gone.
        in.delete();
        ((SeekBar) activity.findViewById(R.id.volume_seek_bar)).setProgress(0);
        assertEquals("-20 dB", ((TextView) activity.findViewById(R.id.volume_view)).getText().toString());

        activity.findViewById(R.id.save_view).performClick();
        // saveAs returns false because the latest toast is not the saved message.
        assertFalse(TestMedia.saveAs("gone"));
        assertEquals(app.getString(R.string.common_save_failed), ShadowToast.getTextOfLatestToast());
        // A failed save must start no activity, so the screen stays where it is.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 1);
        VolumeActivity activity = open(first);
        TextView path = activity.findViewById(R.id.path_view);

        activity.findViewById(R.id.select_audio_view).performClick();
        assertStarted(SelectActivity.class, 20014);
        new VolumeSelectEvent(TestMedia.track(second)).post();
        assertTrue(path.getText().toString().contains(second.getAbsolutePath()));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertStarted(CreationActivity.class, 10014);
    }
}
