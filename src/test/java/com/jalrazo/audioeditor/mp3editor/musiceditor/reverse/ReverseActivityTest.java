/*
 * Robolectric tests for the reverse screen. The class also shares assertStarted with the other
 * tools' tests. That helper takes the next intent the application started and checks its target
 * class and its "FROM" code. The save test builds a two-second file with ffmpeg and checks that
 * the reversed copy puts the silence first. The second test swaps the track through a posted event
 * and checks that the screen leaves the event bus once destroyed.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.event.ReverseAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReverseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Checks the next screen started and the code it was given; the other tools' tests share it. */
    public static void assertStarted(Class<?> type, int from) {
        // Each call takes one intent off the queue; if nothing was started it returns null and the
        // next line fails with a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // A missing "FROM" extra reads as 0, so it fails unless 0 was expected.
        assertEquals(from, intent.getIntExtra("FROM", 0));
    }

    private ReverseActivity open(AudioTrack track) {
        return Robolectric.buildActivity(ReverseActivity.class, new Intent().putExtra("AUDIO", track)).setup().get();
    }

    @Test
    public void saveWritesTheTrackReversed() {
        // ffmpeg must be linked before make and before the screen's own save can run it.
        TestMedia.linkFfmpeg(app);
        // One second of tone, then one of silence: reversed, the silence comes first.
        File in = TestMedia.make(new File(app.getCacheDir(), "forward.wav"),
                "-f", "lavfi", "-i", "sine=duration=1,apad=whole_dur=2");
        // The screen is built inline and only its save button is used.
        open(TestMedia.track(in)).findViewById(R.id.save_view).performClick();
        assertTrue(TestMedia.saveAs("backward"));

        // 10010 is this tool's code; its output goes straight into the code's folder, with no
        // "Audio" subfolder, and keeps the .wav extension.
        assertStarted(CreationActivity.class, 10010);
        File out = new File(FileUtils.getOutputDir(10010), "backward.wav");
        // Reversing must keep the 2 s length within 0.05 s.
        assertEquals(2.0, TestMedia.duration(out), 0.05);
        // The window from 0 is quiet (below -60) and the one from 1.2 s loud (above -30), the
        // input's order flipped.
        assertTrue(TestMedia.meanVolume(out, 0, 0.8) < -60);
        assertTrue(TestMedia.meanVolume(out, 1.2, 0.8) > -30);
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 1);
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<ReverseActivity> controller = Robolectric.buildActivity(ReverseActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(first))).setup();
        ReverseActivity activity = controller.get();
        TextView path = activity.findViewById(R.id.path_view);
        assertTrue(path.getText().toString().contains(first.getAbsolutePath()));

        activity.findViewById(R.id.select_audio_view).performClick();
        assertStarted(SelectActivity.class, 20010);
        // Stands in for the picker's answer after the 20010 start above; the same path view must
        // now show the second file.
        new ReverseAudioEvent(TestMedia.track(second)).post();
        assertTrue(path.getText().toString().contains(second.getAbsolutePath()));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        assertStarted(CreationActivity.class, 10010);
        // A closed screen leaves the bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
