/*
 * Checks that FileUtils gives each tool code its own named, existing folder under one app folder,
 * and that TimeParser turns ffmpeg time strings into milliseconds counted in whole seconds.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void eachToolWritesIntoItsOwnFolderUnderTheAppName() {
        // isDirectory being true means getOutputDir has created the folder, not just built its
        // path.
        File trim = new File(FileUtils.getOutputDir(10002));
        assertTrue(trim.isDirectory());
        assertEquals("Trim", trim.getName());
        assertEquals("Music Editor", trim.getParentFile().getName());
        assertEquals("Volume", new File(FileUtils.getOutputDir(10014)).getName());
        assertEquals("Default", new File(FileUtils.getOutputDir(10001)).getName());
    }

    @Test
    public void timeParserReadsFfmpegTimesAsWholeSeconds() {
        // "00:01:05.50" is 65 s, so 65000 ms; the .50 part is dropped, and text that is not a time
        // gives -1.
        assertEquals(65000, TimeParser.toMillis("00:01:05.50"));
        assertEquals(-1, TimeParser.toMillis("not a time"));
    }
}
