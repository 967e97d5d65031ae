/*
 * Checks that Glide, through the app's AudioRequestManager and AudioSource model, shows the
 * picture embedded in an audio file in an ImageView. CoverRetriever shadows MediaMetadataRetriever
 * for this test: setDataSource keeps the path and getEmbeddedPicture has ffmpeg copy the file's
 * video stream out as image bytes. The test makes a red 40x30 PNG with ffmpeg, muxes it into an
 * mp3 as its attached picture, loads that mp3 through Glide, and checks the size of the bitmap
 * that ends up in the view.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioCoverTest.CoverRetriever.class)
public class AudioCoverTest {

    /** Reads the attached picture with ffmpeg, where a device's retriever reads it natively. */
    @Implements(MediaMetadataRetriever.class)
    public static class CoverRetriever extends ShadowMediaMetadataRetriever {
        /**
         * Set by setDataSource and read by getEmbeddedPicture, so a data source must be set before
         * the picture is asked for.
         */
        private String path;

        @Implementation
        @Override
        protected void setDataSource(String path) {
            this.path = path;
        }

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // "-map 0:v" picks the picture stream, "-c copy" keeps its bytes as stored, and
            // image2pipe writes them to standard output ("-"), which ffmpeg() returns.
            return ffmpeg("-i", path, "-map", "0:v", "-c", "copy", "-f", "image2pipe", "-");
        }
    }

    private static byte[] ffmpeg(String... args) {
        // -y lets ffmpeg overwrite files left by earlier runs, and -v error limits its log to
        // errors.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        try {
            // Errors go straight to the test's own error stream, while standard output is captured
            // for the picture bytes.
            Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                // Output is read to the end before waitFor, so a full pipe cannot stall ffmpeg
                // while the test waits for it to exit.
                in.transferTo(out);
            }
            // Any non-zero exit code fails the test.
            assertEquals(0, process.waitFor());
            return out.toByteArray();
        } catch (Exception e) {
            // Wraps the checked IO and interrupt exceptions so callers need not declare them.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void glideShowsTheCoverEmbeddedInAnAudioFile() {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getCacheDir();
        File cover = new File(dir, "cover.png");
        // One frame of the lavfi colour source gives a plain red 40x30 image.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=40x30", "-frames:v", "1", cover.getPath());
        File tone = TestMedia.tone(new File(dir, "tone.mp3"), 1);
        File song = new File(dir, "song.mp3");
        // Both inputs are mapped and copied, ID3v2.3 tags are written, and the attached_pic
        // disposition marks the image stream as the cover.
        ffmpeg("-i", tone.getPath(), "-i", cover.getPath(), "-map", "0", "-map", "1", "-c", "copy",
                "-id3v2_version", "3", "-disposition:v", "attached_pic", song.getPath());

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        // Laying the view out by hand gives it its 100x100 size at once, so Glide has a target
        // size without a layout pass.
        imageView.layout(0, 0, 100, 100);
        // Glide.with must give the app's AudioRequestManager for the AudioSource load to work.
        assertTrue(Glide.with(context) instanceof AudioRequestManager);
        Glide.with(context).load(new AudioSource(song.getPath())).into(imageView);

        assertTrue(TestMedia.idleUntil(() -> imageView.getDrawable() != null, 10000));
        // the 40x30 cover, fitted into the 100x100 view
        Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        // Scaling 40x30 by 100 / 40 = 2.5 gives 100x75, so the width fills the view and the height
        // keeps the 4:3 ratio.
        assertEquals(100, bitmap.getWidth());
        assertEquals(75, bitmap.getHeight());
    }
}
