/*
 * Tests the trim screen and holds helpers that the split and tag tests also call. loudQuietLoud
 * builds a three-second source with a silent middle second. saveAs fills the name dialog, and
 * confirm presses OK, runs the main looper past the screen's timer and reads the outcome from the
 * latest toast. The tests cover saving the range between the RangeSeekBar thumbs, the notice for
 * an empty range, refusal of a name already in the output folder, previewing only the selection
 * through a shadowed MediaPlayer, and replacing the track through a posted AudioSelectedEvent.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.event.AudioSelectedEvent;
import com.jaygoo.widget.RangeSeekBar;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Also holds the steps the split, mute and remove tests share. */
@RunWith(RobolectricTestRunner.class)
public class TrimAdvancedActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Three seconds: tone, one second of silence, tone. */
    public static File loudQuietLoud(String name) {
        TestMedia.linkFfmpeg(RuntimeEnvironment.getApplication());
        // The volume filter sets the gain to zero between t=1 and t=2 s, giving tone, silence,
        // tone; the mean-volume windows in the trim and split tests are placed by this layout.
        return TestMedia.make(new File(RuntimeEnvironment.getApplication().getCacheDir(), name),
                "-f", "lavfi", "-i", "sine=duration=3,volume=enable='between(t,1,2)':volume=0");
    }

    /** Types the name into the name dialog and confirms it; true if the save succeeded. */
    public static boolean saveAs(String name, int timerSeconds) {
        // Reads the latest dialog, so it must be called right after the click that opens the name
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.name_view);
        // Waits up to five seconds for the suggested name to appear before replacing it with the
        // given one.
        assertTrue(TestMedia.idleUntil(() -> edit.length() > 0, 5000));
        edit.setText(name);
        return confirm(dialog.findViewById(R.id.ok_view), timerSeconds);
    }

    /**
     * Clicks OK, lets the screen's fixed progress timer run out while ffmpeg is still at work and
     * waits for the result; true if it ended with the saved toast.
     */
    public static boolean confirm(View ok, int timerSeconds) {
        // Clears earlier toasts, so the wait below only ends on a toast from this save.
        ShadowToast.reset();
        ok.performClick();
        // Advances the main looper's clock by timerSeconds so the screen's timer has run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(timerSeconds));
        // The write runs off the main looper, so the test idles up to 30 s for a toast. Any toast
        // other than the saved message, such as the failed one in the volume test, makes this
        // return false.
        assertTrue(TestMedia.idleUntil(() -> ShadowToast.getLatestToast() != null, 30000));
        return RuntimeEnvironment.getApplication().getString(R.string.common_save_successfully)
                .equals(ShadowToast.getTextOfLatestToast());
    }

    private TrimAdvancedActivity open(File file) {
        return Robolectric.buildActivity(TrimAdvancedActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(file))).setup().get();
    }

    @Test
    public void saveWritesThePartBetweenStartAndEnd() {
        TrimAdvancedActivity activity = open(loudQuietLoud("song.mp3"));
        ((RangeSeekBar) activity.findViewById(R.id.trim_seek_bar)).setValue(500, 2000);
        // Thumbs at 500 and 2000 ms are shown as 00:00 and 00:02.
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.start_duration_view)).getText().toString());
        assertEquals("00:02", ((TextView) activity.findViewById(com.deb.jump.R.id.notification_main_column)).getText().toString());

        activity.findViewById(R.id.save_view).performClick();
        // The timer idled here is six seconds, fewer than the eight used for split and tag.
        assertTrue(saveAs("cut", 6));

        ReverseActivityTest.assertStarted(CreationActivity.class, 10002);
        File out = new File(FileUtils.getOutputDir(10002), "cut.mp3");
        // 2000 − 500 gives 1.5 s. Output 0.1 s is source 0.6 s, inside the tone, and output 0.7 s
        // is source 1.2 s, inside the silence.
        assertEquals(1.5, TestMedia.duration(out), 0.1);
        assertTrue(TestMedia.meanVolume(out, 0.1, 0.3) > -30);
        assertTrue(TestMedia.meanVolume(out, 0.7, 0.6) < -60);
    }

    @Test
    public void anEmptySelectionShowsTheNoticeAndATakenNameIsRefused() throws Exception {
        TrimAdvancedActivity activity = open(TestMedia.tone(new File(app.getCacheDir(), "tone.mp3"), 3));
        RangeSeekBar range = activity.findViewById(R.id.trim_seek_bar);
        // Equal start and end at 1000 make an empty range, so save shows a notice with the trim
        // message instead of the name dialog.
        range.setValue(1000, 1000);
        activity.findViewById(R.id.save_view).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(activity.getString(R.string.trim_start_time_equal_end_time),
                ((TextView) notice.findViewById(R.id.message_view)).getText().toString());
        notice.dismiss();

        // taken.mp3 is placed in the folder of the same number, so typing "taken" collides.
        assertTrue(new File(FileUtils.getOutputDir(10002), "taken.mp3").createNewFile());
        range.setValue(0, 1000);
        activity.findViewById(R.id.save_view).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        EditText edit = names.findViewById(R.id.name_view);
        assertTrue(TestMedia.idleUntil(() -> edit.length() > 0, 5000));
        edit.setText("taken");
        names.findViewById(R.id.ok_view).performClick();
        assertTrue(names.isShowing());
        // Refusal keeps the dialog showing, shows name_error_view and opens no other dialog.
        assertTrue(names.findViewById(R.id.name_error_view).isShown());
        assertEquals(names, ShadowDialog.getLatestDialog());
    }

    @Test
    public void previewPlaysOnlyTheSelectionWhenTicked() {
        File file = TestMedia.tone(new File(app.getCacheDir(), "tone.mp3"), 3);
        // The shadow player cannot read the mp3, so its data source is registered with a 3000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every shadow player as it is created, so the last one in the list is the
        // preview's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        TrimAdvancedActivity activity = open(file);
        ((RangeSeekBar) activity.findViewById(R.id.trim_seek_bar)).setValue(1000, 1500);
        ((CheckBox) activity.findViewById(R.id.play_only_selected_checkbox)).setChecked(true);

        activity.findViewById(R.id.play_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles so the work posted by the click runs and playback starts.
        shadowOf(Looper.getMainLooper()).idle();
        // With the box ticked, the preview bar's maximum is the selection length, 1500 − 1000 =
        // 500 ms.
        assertEquals(500, ((SeekBar) dialog.findViewById(R.id.play_seek_bar)).getMax());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playback starts at the selection's start.
        assertTrue(player.getCurrentPositionRaw() >= 1000 && player.getCurrentPositionRaw() < 1500);

        // Half a second later the selection has played and the preview closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Closing may still be pending after the 600 ms idle, so the test waits up to three more
        // seconds.
        assertTrue(TestMedia.idleUntil(() -> !dialog.isShowing(), 3000));
    }

    @Test
    public void pickAnotherReplacesTheTrackAndMyCreationsOpensItsTab() {
        // The tracks last 1 s and 2 s, so the duration label shows whether the track changed.
        File first = TestMedia.tone(new File(app.getCacheDir(), "first.mp3"), 1);
        File second = TestMedia.tone(new File(app.getCacheDir(), "second.mp3"), 2);
        TrimAdvancedActivity activity = open(first);
        TextView path = activity.findViewById(R.id.path_view);

        activity.findViewById(R.id.select_audio_view).performClick();
        ReverseActivityTest.assertStarted(SelectActivity.class, 20002);
        new AudioSelectedEvent(TestMedia.track(second)).post();
        assertTrue(path.getText().toString().contains(second.getAbsolutePath()));
        // The duration label must read 00:02 for the two-second replacement.
        assertEquals(activity.getString(R.string.common_audio_info_duration, "00:02"),
                ((TextView) activity.findViewById(com.deb.jump.R.id.never)).getText().toString());

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        // The wrap view must start CreationActivity with the trim screen's output number.
        ReverseActivityTest.assertStarted(CreationActivity.class, 10002);
    }
}
