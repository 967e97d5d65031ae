/*
 * Tests the video-to-audio screen: a VideoItem built around a generated two-second MP4 is passed
 * as the VIDEO extra, an output format is picked in the radio group, and the save dialog is run
 * through TestMedia.saveAs. The first test probes the written .m4a for a single audio stream of
 * about two seconds. The second swaps the video through a posted SelectedAudioHolder and checks
 * the title and the link to CreationActivity.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.video;

import static com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoToAudioActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills by hand the fields the screen reads. The duration is the constant 2000, chosen to
     * match the two-second file, and is not read from it.
     */
    private VideoItem video(String name) {
        File file = TestMedia.video(new File(app.getCacheDir(), name + ".mp4"), 2);
        VideoItem item = new VideoItem();
        item.setPath(file.getAbsolutePath());
        item.setTitle(name);
        item.setFormat("MP4");
        item.setDuration(2000);
        return item;
    }

    private VideoToAudioActivity open(VideoItem item) {
        return Robolectric.buildActivity(VideoToAudioActivity.class,
                new Intent().putExtra("VIDEO", item)).setup().get();
    }

    @Test
    public void savingAsM4aGivesAnAudioOnlyFile() {
        TestMedia.linkFfmpeg(app);
        VideoToAudioActivity activity = open(video("clip"));
        RadioGroup formats = activity.findViewById(R.id.output_format_radio_group);
        // The group must start on its default button; the test then checks a different button, and
        // the saved file is expected with the .m4a extension.
        assertEquals(com.deb.jump.R.id.unchecked, formats.getCheckedRadioButtonId());
        formats.check(com.deb.jump.R.id.tag_accessibility_heading);

        activity.findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("clip"));
        assertStarted(CreationActivity.class, 10005);
        File out = new File(FileUtils.getOutputDir(10005), "clip.m4a");
        // Only an audio stream may be in the output, so the video track is dropped.
        assertEquals("audio\n", TestMedia.probe("stream=codec_type", out));
        // The audio keeps the source's two seconds, within 0.1 s.
        assertEquals(2.0, TestMedia.duration(out), 0.1);
    }

    @Test
    public void pickAnotherReplacesTheVideoAndMyCreationsOpensItsTab() {
        VideoToAudioActivity activity = open(video("first"));
        TextView title = activity.findViewById(R.id.title_view);
        activity.findViewById(R.id.select_audio_view).performClick();
        assertStarted(SelectActivity.class, 20005);
        new SelectedAudioHolder(video("second")).post();
        // The title view must follow the posted item's title.
        assertTrue(title.getText().toString().contains("second"));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertStarted(CreationActivity.class, 10005);
    }
}
