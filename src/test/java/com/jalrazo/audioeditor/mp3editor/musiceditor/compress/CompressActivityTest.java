/*
 * Opens CompressActivity with a 1 s tone passed as the "AUDIO" extra, then drives its radio groups
 * and buttons and checks the ffmpeg output and the started intents. The first test picks channels,
 * bitrate and sample rate, saves under a chosen name through TestMedia.saveAs, and probes the file
 * in the folder for code 10007. The second swaps the track by posting an AudioHolder event and
 * checks that the title changes and the radio choices go back to their defaults.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.compress.state.AudioHolder;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompressActivityTest {

    private Application app;
    private CompressActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ffmpeg must be linked before the activity starts so that saving can run it.
        TestMedia.linkFfmpeg(app);
    }

    private AudioTrack track(String name) {
        return TestMedia.track(TestMedia.tone(new File(app.getCacheDir(), name), 1));
    }

    private RadioGroup group(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void theChosenChannelsBitrateAndSampleRateAreWritten() {
        activity = Robolectric.buildActivity(CompressActivity.class,
                new Intent(app, CompressActivity.class).putExtra("AUDIO", track("song.mp3"))).setup().get();
        group(com.deb.jump.R.id.default_activity_button).check(R.id.stereo_radio_button);
        group(com.deb.jump.R.id.buttonPanel).check(com.deb.jump.R.id.always);
        group(R.id.sample_rate_radio_group_2).check(R.id.sample_rate_22050_radio_button);
        // Each choice is spread over three groups that act as one.
        assertEquals(-1, group(com.deb.jump.R.id.button).getCheckedRadioButtonId());
        // -1 is RadioGroup's value for no checked button, so checking 22050 in group 2 cleared
        // group 1.
        assertEquals(-1, group(R.id.sample_rate_radio_group_1).getCheckedRadioButtonId());

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("small"));
        // The name given to saveAs plus the .mp3 extension of the input gives the output file
        // name.
        File out = new File(FileUtils.getOutputDir(10007), "small.mp3");
        // ffprobe should report 22050 Hz, 2 channels and 128000 bit/s.
        assertEquals("22050\n2\n128000", TestMedia.probe("stream=channels,sample_rate,bit_rate", out).trim());
        // After saving, the next activity is started with FROM equal to the same 10007 code that
        // names the output folder.
        assertEquals(10007, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
    }

    @Test
    public void anotherTrackReplacesTheOldAndResetsTheChoices() {
        activity = Robolectric.buildActivity(CompressActivity.class,
                new Intent(app, CompressActivity.class).putExtra("AUDIO", track("song.mp3"))).setup().get();
        group(com.deb.jump.R.id.center_vertical).check(com.deb.jump.R.id.beginning);
        // Picking another track starts an activity with FROM 20007, where a finished save sends
        // 10007.
        activity.findViewById(R.id.select_audio_view).performClick();
        assertEquals(20007, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));

        new AudioHolder(track("take.wav")).post();
        // The condition is already true and the timeout is 0, so this only gives the posted event
        // a chance to reach the activity before the checks.
        TestMedia.idleUntil(() -> true, 0);
        assertEquals(app.getString(R.string.common_audio_info_title, "take"),
                ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // The group's default button is checked again, and the choice made earlier in
        // center_vertical is cleared.
        assertEquals(com.deb.jump.R.id.blocking, group(com.deb.jump.R.id.button).getCheckedRadioButtonId());
        assertEquals(-1, group(com.deb.jump.R.id.center_vertical).getCheckedRadioButtonId());

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        // This button also leads on with FROM 10007.
        assertEquals(10007, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
    }
}
