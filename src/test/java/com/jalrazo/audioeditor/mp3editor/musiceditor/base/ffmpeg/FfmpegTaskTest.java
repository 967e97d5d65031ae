/*
 * Runs a real trim through ffmpeg under Robolectric and checks the listener's event sequence, the
 * last progress text and the output file. setUp links the ffmpeg binary for the app context and
 * writes a 3 s tone into the cache folder. run() builds a TrimCommand on that tone, appends every
 * callback to the shared events list, starts it, and waits for a success or failure event. Each
 * test then reads events in order: "start" first, progress strings in between, and the terminal
 * event last.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.command.TrimCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FfmpegTaskTest {

    /**
     * Holds every callback in arrival order, so index 0 and the last index can be checked for the
     * start and terminal events; JUnit makes a new instance per test, so the list starts empty
     * each time.
     */
    private final List<String> events = new ArrayList<>();
    private File dir;
    private File input;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        TestMedia.linkFfmpeg(context);
        dir = context.getCacheDir();
        // The 3 s length is what the expected "00:03" total and the 66 % figure below rest on.
        input = TestMedia.tone(new File(dir, "tone.mp3"), 3);
    }

    private void run(File output) {
        // Start 1f and end 2f are passed as given; the assertions below expect a 2 s output from
        // this call.
        TrimCommand command = new TrimCommand(1f, 2f, input.getPath(), output.getPath());
        command.setListener(new FfmpegTask.FfmpegListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(String progress) {
                events.add(progress);
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        });
        command.execute();
        // Waits up to 30000 ms for either terminal event; if neither arrives the assertion fails
        // the test instead of letting it read an unfinished events list.
        assertTrue(TestMedia.idleUntil(
                () -> events.contains("success") || events.contains("failure"), 30000));
    }

    @Test
    public void trimRunsThroughFfmpegWithProgress() {
        File output = new File(dir, "trimmed.mp3");
        run(output);

        assertEquals("start", events.get(0));
        assertEquals("success", events.get(events.size() - 1));
        // progress_value: percent, elapsed and total; 2 s of a 3 s input is 66 %, and the lines
        // ffmpeg prints after its last time= line do not send it back to 0 %
        List<String> progress = events.subList(1, events.size() - 1);
        // With the first and last events removed, an empty sublist would mean ffmpeg reported no
        // progress at all.
        assertFalse(progress.isEmpty());
        // 2 / 3 = 0.666…, shown as 66, so the percent is cut down to a whole number rather than
        // rounded up to 67.
        assertEquals("66% (00:02 / 00:03)", progress.get(progress.size() - 1));
        assertEquals(2.0, TestMedia.duration(output), 0.1);
        // A successful job also sets the shared first-process-finished preference.
        assertTrue(AppPreferences.getInstance().isFirstProcessFinished());
    }

    @Test
    public void anExistingOutputFileFailsTheJob() {
        // The output path already holds a 1 s tone, and its size is kept to show later that the
        // failed job left it alone.
        File output = TestMedia.tone(new File(dir, "taken.mp3"), 1);
        long length = output.length();
        run(output);

        assertEquals("failure", events.get(events.size() - 1));
        assertFalse(events.contains("success"));
        // An unchanged length shows the existing file was not overwritten.
        assertEquals(length, output.length());
    }
}
