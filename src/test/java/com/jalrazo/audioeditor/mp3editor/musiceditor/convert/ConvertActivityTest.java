/*
 * Opens ConvertActivity with a 1 s tone and checks that the input's own format is hidden among the
 * output choices and that another one is checked by default. The first test saves an mp3 into each
 * other format in turn and probes every result in the folder for code 10004. The second swaps the
 * track with a ConvertRequest event and checks that the hidden format follows the new file's
 * extension. The four constants hold the ids of the format radio buttons in
 * output_format_radio_group, named after the format each one is checked for here.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.convert.event.ConvertRequest;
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
public class ConvertActivityTest {

    private static final int MP3 = com.deb.jump.R.id.unchecked;
    private static final int AAC = com.deb.jump.R.id.accessibility_action_clickable_span;
    private static final int M4A = com.deb.jump.R.id.tag_accessibility_heading;
    private static final int WAV = R.id.wav_radio_button;

    private Application app;
    private ConvertActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestMedia.linkFfmpeg(app);
    }

    private AudioTrack track(String name) {
        return TestMedia.track(TestMedia.tone(new File(app.getCacheDir(), name), 1));
    }

    private void open(AudioTrack track) {
        activity = Robolectric.buildActivity(ConvertActivity.class,
                new Intent(app, ConvertActivity.class).putExtra("AUDIO", track)).setup().get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void anMp3IsOfferedAndSavedAsEachOtherFormat() {
        open(track("song.mp3"));
        // An mp3 input hides the MP3 choice, and AAC is checked instead.
        assertEquals(View.GONE, visibility(MP3));
        assertEquals(AAC, ((RadioGroup) activity.findViewById(R.id.output_format_radio_group)).getCheckedRadioButtonId());

        int[] buttons = {AAC, M4A, WAV};
        String[] extensions = {"aac", "m4a", "wav"};
        // Names as ffprobe's format_name reports them; an m4a file is reported with the whole
        // mp4-family list.
        String[] formats = {"aac", "mov,mp4,m4a,3gp,3g2,mj2", "wav"};
        // buttons, extensions and formats are parallel arrays: index i picks the button, the saved
        // name and extension, and the expected probe result.
        for (int i = 0; i < buttons.length; i++) {
            ((RadioGroup) activity.findViewById(R.id.output_format_radio_group)).check(buttons[i]);
            activity.findViewById(R.id.save_view).performClick();
            // Giving each pass its own name ("song aac", "song m4a", …) keeps the outputs apart in
            // one folder.
            assertTrue(TestMedia.saveAs("song " + extensions[i]));
            // The path is the chosen name plus the format's extension, for example "song m4a.m4a".
            File out = new File(FileUtils.getOutputDir(10004), "song " + extensions[i] + "." + extensions[i]);
            assertEquals(formats[i], TestMedia.probe("format=format_name", out).trim());
            // Every save starts the next activity with FROM 10004.
            assertEquals(10004, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
        }
    }

    @Test
    public void anotherTrackReplacesTheOldAndHidesItsOwnFormat() {
        open(track("song.m4a"));
        // For an m4a input the M4A choice is hidden and MP3 is checked.
        assertEquals(View.GONE, visibility(M4A));
        assertEquals(MP3, ((RadioGroup) activity.findViewById(R.id.output_format_radio_group)).getCheckedRadioButtonId());

        activity.findViewById(R.id.select_audio_view).performClick();
        assertEquals(20004, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
        // Delivers take.wav to the open activity in place of the picker's reply.
        new ConvertRequest(track("take.wav")).post();
        TestMedia.idleUntil(() -> true, 0);
        assertEquals(app.getString(R.string.common_audio_info_title, "take"),
                ((TextView) activity.findViewById(R.id.title_view)).getText().toString());
        // The new wav input brings M4A back and hides WAV.
        assertEquals(View.VISIBLE, visibility(M4A));
        assertEquals(View.GONE, visibility(WAV));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertEquals(10004, shadowOf(app).getNextStartedActivity().getIntExtra("FROM", 0));
    }
}
