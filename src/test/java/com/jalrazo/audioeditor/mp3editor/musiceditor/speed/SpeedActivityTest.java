/*
 * Robolectric test for the speed screen. It opens PreviewSpeedActivity, a subclass that records
 * the speed handed to playAudioWithSpeed before running the real playback. Moving the seek bar
 * must update the label, the preview must use that speed, and saving at 2.0x must halve the file's
 * length. The file ends with a check that the wrap view opens the creations screen for code 10011.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.speed;

import static com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    /** Notes the speed the screen asks its player for. */
    public static class PreviewSpeedActivity extends SpeedActivity {
        /**
         * Stays 0 until the first preview request.
         */
        float previewSpeed;

        /**
         * Records the speed first, then lets the real player run, so the preview still behaves
         * normally.
         */
        @Override
        public void playAudioWithSpeed(AudioTrack audioTrack, float speed) {
            previewSpeed = speed;
            super.playAudioWithSpeed(audioTrack, speed);
        }
    }

    @Test
    public void previewAndSaveUseTheChosenSpeed() {
        Application app = RuntimeEnvironment.getApplication();
        // ffmpeg must be linked before the save can run it.
        TestMedia.linkFfmpeg(app);
        File in = TestMedia.tone(new File(app.getCacheDir(), "slow.mp3"), 4);
        PreviewSpeedActivity activity = Robolectric.buildActivity(PreviewSpeedActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(in))).setup().get();
        TextView value = activity.findViewById(R.id.speed_view);
        // The label starts at 1.0x before the bar moves.
        assertEquals("1.0x", value.getText().toString());
        ((SeekBar) activity.findViewById(R.id.speed_seek_bar)).setProgress(15);
        // Progress 15 must show 2.0x.
        assertEquals("2.0x", value.getText().toString());

        activity.findViewById(R.id.play_view).performClick();
        // Compared with zero tolerance: the preview must get the label's speed exactly.
        assertEquals(2.0f, activity.previewSpeed, 0);
        // The preview shows a dialog while it plays.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("fast"));
        assertStarted(CreationActivity.class, 10011);
        // At 2.0x the result lasts 2.0 s within 0.1 s, so the 4 s input has been halved.
        assertEquals(2.0, TestMedia.duration(new File(FileUtils.getOutputDir(10011), "fast.mp3")), 0.1);

        // The wrap view comes from another library's resources and opens the creations screen on
        // this tool's tab.
        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertStarted(CreationActivity.class, 10011);
    }
}
