/*
 * Drives the split screen under Robolectric: SplitActivity opens with a track in the AUDIO extra,
 * the test moves the split point on the seek bar, fills the two-name dialog and then measures both
 * written files with TestMedia. The first test checks the selected-time label and that a name
 * already in the output folder keeps the dialog open. It then checks that each half holds the
 * expected tone and silence of the loud-quiet-loud source. The second test swaps in another track
 * by posting a SplitAudioEvent, checks that the path and seek bar follow it, and checks that
 * destroying the screen unregisters it from the default EventBus.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.split.event.SplitAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimAdvancedActivityTest;
import com.qipai.longmenqp1.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplitActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the activity through setup() with the track in the AUDIO extra, so its views are
     * created and laid out before the test touches them.
     */
    private SplitActivity open(File file) {
        return Robolectric.buildActivity(SplitActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(file))).setup().get();
    }

    @Test
    public void saveWithTwoNamesWritesBothParts() throws Exception {
        SplitActivity activity = open(TrimAdvancedActivityTest.loudQuietLoud("song.mp3"));
        ((SeekBar) activity.findViewById(R.id.split_seek_bar)).setProgress(1500);
        // Progress 1500 on the three-second source is the midpoint, and the label is expected to
        // read 00:01, so the shown time drops the half second.
        assertEquals(activity.getString(R.string.split_audio_selected, "00:01"),
                ((TextView) activity.findViewById(R.id.selected_view)).getText().toString());
        // The output folder comes from the same number that assertStarted later expects; taken.mp3
        // is created there beforehand so that the name "taken" collides.
        File dir = new File(FileUtils.getOutputDir(10009));
        // createNewFile returns false when the file already exists, so the assert also fails if a
        // file is left over.
        assertTrue(new File(dir, "taken.mp3").createNewFile());

        activity.findViewById(R.id.save_view).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        EditText first = names.findViewById(com.deb.jump.R.id.wrap_content);
        EditText second = names.findViewById(R.id.name_2_view);
        // The first name field is filled after the click rather than during it, so the test idles
        // up to five seconds until it has text before comparing the suggested name.
        assertTrue(TestMedia.idleUntil(() -> first.length() > 0, 5000));
        assertEquals("song " + activity.getString(R.string.split_audio_part_1), first.getText().toString());
        // A name already taken in the folder is refused.
        second.setText("taken");
        // With a clashing second name, OK must leave the same dialog showing, and no newer dialog
        // may replace it.
        names.findViewById(R.id.ok_view).performClick();
        assertTrue(names.isShowing());
        assertEquals(names, ShadowDialog.getLatestDialog());

        first.setText("head");
        second.setText("tail");
        // confirm clicks OK, idles the main looper for eight seconds, waits for a toast and
        // returns true only if that toast is the saved message.
        assertTrue(TrimAdvancedActivityTest.confirm(names.findViewById(R.id.ok_view), 8));

        ReverseActivityTest.assertStarted(CreationActivity.class, 10009);
        File head = new File(dir, "head.mp3");
        File tail = new File(dir, "tail.mp3");
        // A split at 1.5 s of a 3 s source gives two halves of 1.5 s each, within 0.1 s.
        assertEquals(1.5, TestMedia.duration(head), 0.1);
        assertEquals(1.5, TestMedia.duration(tail), 0.1);
        // The source is silent from 1 s to 2 s. After the split the head keeps 1.0 to 1.5 s of
        // that silence and the tail keeps 0 to 0.5 s, so the head's windows start at 0.1 (tone)
        // and 1.1 (silence), and the tail's start at 0 (silence) and 0.6 (tone).
        assertTrue(TestMedia.meanVolume(head, 0.1, 0.8) > -30);
        assertTrue(TestMedia.meanVolume(head, 1.1, 0.3) < -60);
        assertTrue(TestMedia.meanVolume(tail, 0, 0.4) < -60);
        assertTrue(TestMedia.meanVolume(tail, 0.6, 0.8) > -30);
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        // The tracks differ in length, 1 s and 2 s, so the seek bar's new maximum shows that the
        // track was really replaced.
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 2);
        ActivityController<SplitActivity> controller = Robolectric.buildActivity(SplitActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(first))).setup();
        SplitActivity activity = controller.get();
        SeekBar seekBar = activity.findViewById(R.id.split_seek_bar);

        activity.findViewById(R.id.select_audio_view).performClick();
        // Clicking select must start SelectActivity; the test then posts the SplitAudioEvent
        // itself instead of running the picker.
        ReverseActivityTest.assertStarted(SelectActivity.class, 20009);
        new SplitAudioEvent(TestMedia.track(second)).post();
        assertTrue(((TextView) activity.findViewById(R.id.path_view)).getText().toString().contains(second.getAbsolutePath()));
        // The seek bar's maximum follows the duration of the new track.
        assertEquals(TestMedia.track(second).getDuration(), seekBar.getMax());

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        // Clicking the com.deb.jump wrap view must start CreationActivity with the same number
        // used for the output folder.
        ReverseActivityTest.assertStarted(CreationActivity.class, 10009);
        // A closed screen leaves the bus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }
}
