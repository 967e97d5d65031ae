/*
 * Checks the tag editor: TagActivity reads the title, artist, album, composer, year, disc and
 * track tags of an ffmpeg-made file into seven text fields, writes edited values and a cover
 * change into a saved copy, and reloads its fields when another track is posted. tagged builds the
 * tagged source, and fields joins the seven fields in FIELDS order. saveCopy accepts the suggested
 * name in the save dialog and returns the path where the copy is expected. Probing the copies for
 * stream types shows whether the cover was dropped or replaced.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.tag;

import static com.jalrazo.audioeditor.mp3editor.musiceditor.reverse.ReverseActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.tag.event.SelectedAudioEvent;
import com.jalrazo.audioeditor.mp3editor.musiceditor.trim.TrimAdvancedActivityTest;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The ids are in the order title, artist, album, composer, year, disc, track; fields(), the
     * edits array and the keys array are all matched by position to this order.
     */
    private static final int[] FIELDS = {R.id.title_view, com.deb.jump.R.id.action_bar,
            com.deb.jump.R.id.accessibility_custom_action_30, com.deb.jump.R.id.end, R.id.year_view,
            com.deb.jump.R.id.listMode, R.id.track_no_view};

    /**
     * Makes a two-second sine mp3 with a 32x32 one-colour picture attached as an mjpeg cover. Disc
     * and track are written as 1/2 and 3/12, but the fields are expected to show only 1 and 3.
     */
    private File tagged(String name, String title, String cover) {
        return TestMedia.make(new File(app.getCacheDir(), name + ".mp3"), "-f", "lavfi", "-i", "sine=duration=2",
                "-f", "lavfi", "-i", "color=c=" + cover + ":s=32x32:d=0.04", "-map", "0:a", "-map", "1:v",
                "-c:v", "mjpeg", "-disposition:v", "attached_pic", "-metadata", "title=" + title,
                "-metadata", "artist=Artist", "-metadata", "album=Album", "-metadata", "composer=Composer",
                "-metadata", "date=2019", "-metadata", "disc=1/2", "-metadata", "track=3/12");
    }

    /**
     * Appends a '|' after every field, so seven empty fields give "|||||||", and a screen still
     * loading can be told apart by its prefix.
     */
    private static String fields(Activity activity) {
        StringBuilder text = new StringBuilder();
        for (int id : FIELDS) {
            text.append(((EditText) activity.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    /** Saves and returns the copy; the editor's fixed eight seconds run out before the write ends. */
    private File saveCopy(Activity activity, String name) {
        activity.findViewById(R.id.save_view).performClick();
        Dialog names = ShadowDialog.getLatestDialog();
        // The name is never typed here, so the suggested name must have arrived before OK is
        // pressed, and the caller passes the name it expects to be suggested.
        assertTrue(TestMedia.idleUntil(() -> ((EditText) names.findViewById(R.id.name_view)).length() > 0, 5000));
        assertTrue(TrimAdvancedActivityTest.confirm(names.findViewById(R.id.ok_view), 8));
        assertStarted(CreationActivity.class, 10008);
        // The copy is expected in the Audio subfolder of the output folder, not in the folder
        // itself.
        return new File(FileUtils.getOutputDir(10008), "Audio/" + name + ".mp3");
    }

    @Test
    public void tagsAreReadAndTheEditsAndCoverAreWrittenIntoTheCopy() {
        TestMedia.linkFfmpeg(app);
        ActivityController<TagActivity> controller = Robolectric.buildActivity(TagActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(tagged("song", "Song", "red")))).setup();
        TagActivity activity = controller.get();
        // Tags are read after setup returns, so the test idles up to 30 s until the title shows
        // before comparing the whole row.
        assertTrue(TestMedia.idleUntil(() -> fields(activity).startsWith("Song|"), 30000));
        assertEquals("Song|Artist|Album|Composer|2019|1|3|", fields(activity));

        String[] edits = {"New title", "New artist", "New album", "New composer", "2021", "2", "7"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(edits[i]);
        }
        // remove_view is clicked before saving, and the probe then finds only an audio stream, so
        // the cover is gone from the copy.
        activity.findViewById(R.id.remove_view).performClick();
        File copy = saveCopy(activity, "song");
        assertEquals("audio\n", TestMedia.probe("stream=codec_type", copy));
        String[] keys = {"title", "artist", "album", "composer", "date", "disc", "track"};
        for (int i = 0; i < keys.length; i++) {
            // probe returns each tag value followed by a newline, so every edit must come back
            // unchanged.
            assertEquals(edits[i] + "\n", TestMedia.probe("format_tags=" + keys[i], copy));
        }

        // A picture picked from the gallery becomes the new cover.
        File picture = TestMedia.make(new File(app.getCacheDir(), "picture.jpg"), "-f", "lavfi", "-i",
                "color=c=blue:s=64x64:d=0.04", "-frames:v", "1");
        // The gallery reply is a content Uri. The shadowed resolver answers a query on it with a
        // one-row cursor whose DATA column holds the picture's file path.
        Uri uri = Uri.parse("content://pictures/1");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{picture.getAbsolutePath()}});
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        activity.findViewById(R.id.preview_view).performClick();
        // The intent the screen started for picking is handed back as RESULT_OK with the Uri as
        // its data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        // song.mp3 now exists, so the suggested name becomes "song 1". The copy has an audio and a
        // video stream, the video stream being the picked cover.
        File second = saveCopy(activity, "song 1");
        assertEquals("audio\nvideo\n", TestMedia.probe("stream=codec_type", second));
        controller.destroy();
    }

    @Test
    public void pickAnotherReadsTheNewTrackAndMyCreationsOpensItsTab() {
        TestMedia.linkFfmpeg(app);
        ActivityController<TagActivity> controller = Robolectric.buildActivity(TagActivity.class,
                new Intent().putExtra("AUDIO", TestMedia.track(tagged("other", "Other #2; a=b", "green")))).setup();
        TagActivity activity = controller.get();
        // ffmpeg writes '#', ';' and '=' in a tag escaped; the field shows the tag as it is.
        assertTrue(TestMedia.idleUntil(() -> fields(activity).startsWith("Other #2; a=b|"), 30000));
        activity.findViewById(R.id.select_audio_view).performClick();
        assertStarted(SelectActivity.class, 20008);
        // A track without tags leaves no field of the one before.
        new SelectedAudioEvent(TestMedia.track(TestMedia.tone(new File(app.getCacheDir(), "plain.mp3"), 1))).post();
        // An untagged track must clear all seven fields, which joins to seven bars and nothing
        // else.
        assertTrue(TestMedia.idleUntil(() -> fields(activity).equals("|||||||"), 30000));

        activity.findViewById(com.deb.jump.R.id.wrap).performClick();
        // The wrap view leads to CreationActivity with the screen's own output number.
        assertStarted(CreationActivity.class, 10008);
        controller.destroy();
    }
}
