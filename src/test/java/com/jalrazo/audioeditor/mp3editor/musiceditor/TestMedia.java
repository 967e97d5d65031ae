package com.jalrazo.audioeditor.mp3editor.musiceditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.qipai.longmenqp1.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of running the app here: Debian's ffmpeg linked where FFmpegAndroid looks for
 * its binary, media made with ffmpeg, and the main looper idled until a job is done.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** Links /usr/bin/ffmpeg to files/ffmpeg, where FFmpegAndroid runs it from. */
    public static void linkFfmpeg(Context context) {
        try {
            File binary = new File(context.getFilesDir(), "ffmpeg");
            binary.getParentFile().mkdirs();
            if (!binary.exists()) {
                Files.createSymbolicLink(binary.toPath(), new File("/usr/bin/ffmpeg").toPath());
            }
            // FFmpegAndroid's debug check clears the flags of the ApplicationInfo it reads, which
            // here is the package manager's own: the app gets a copy, so its package stays
            // installed for what looks it up later (Glide's modules, for one).
            Context base = ((ContextWrapper) context.getApplicationContext()).getBaseContext();
            ReflectionHelpers.setField(ReflectionHelpers.getField(base, "mPackageInfo"), "mApplicationInfo",
                    new ApplicationInfo(context.getApplicationInfo()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A sine tone of the given length, in the format of the file's extension. */
    public static File tone(File file, double seconds) {
        return make(file, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
    }

    /** A small video with a tone. */
    public static File video(File file, double seconds) {
        return make(file, "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, "-shortest");
    }

    /** Runs ffmpeg with the given input options and the file as its output. */
    public static File make(File file, String... input) {
        file.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(input));
        cmd.add(file.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return file;
    }

    /** Length in seconds, read by ffprobe. */
    public static double duration(File file) {
        return Double.parseDouble(probe("format=duration", file).trim());
    }

    /** ffprobe's plain value of an entry, e.g. "stream=codec_type" or "format_tags=title". */
    public static String probe(String entries, File file) {
        return run("ffprobe", "-v", "error", "-show_entries", entries,
                "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath());
    }

    /** Mean volume in dB of the stretch from start, as ffmpeg's volumedetect reports it. */
    public static double meanVolume(File file, double start, double seconds) {
        String out = run("ffmpeg", "-ss", String.valueOf(start), "-t", String.valueOf(seconds),
                "-i", file.getAbsolutePath(), "-af", "volumedetect", "-f", "null", "-");
        Matcher m = Pattern.compile("mean_volume: (\\S+) dB").matcher(out);
        if (!m.find()) {
            throw new IllegalStateException(out);
        }
        return m.group(1).equals("-inf") ? Double.NEGATIVE_INFINITY : Double.parseDouble(m.group(1));
    }

    private static String run(String... cmd) {
        try {
            Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            StringBuilder out = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
            if (process.waitFor() != 0) {
                throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The track the picker makes of a file: title without extension, upper-case format, ms. */
    public static AudioTrack track(File file) {
        String name = file.getName();
        AudioTrack track = new AudioTrack();
        track.setTitle(name.substring(0, name.lastIndexOf('.')));
        track.setPath(file.getAbsolutePath());
        track.setFormat(name.substring(name.lastIndexOf('.') + 1).toUpperCase());
        track.setDuration((int) (duration(file) * 1000));
        track.setSize(file.length());
        return track;
    }

    /**
     * Types the name into the NameDialog on screen once it has loaded the folder's names, confirms
     * it and waits for the save to end; true if it ended with common_save_successfully.
     */
    public static boolean saveAs(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.name_view);
        if (!idleUntil(() -> edit.getText().length() > 0, 5000)) {
            throw new IllegalStateException("no name dialog");
        }
        edit.setText(name);
        ShadowToast.reset();
        dialog.findViewById(R.id.ok_view).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null, 60000);
        return RuntimeEnvironment.getApplication().getString(R.string.common_save_successfully)
                .equals(ShadowToast.getTextOfLatestToast());
    }

    /** Idles the main looper until the condition holds; false if it still fails after the timeout. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
