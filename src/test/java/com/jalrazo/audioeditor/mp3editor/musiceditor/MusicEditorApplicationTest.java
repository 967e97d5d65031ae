/*
 * Checks that the manifest's application class is MusicEditorApplication and that a bare
 * RuntimeException was logged under the Crashlytics tag. It then checks that MainActivity still
 * builds and is not finishing after setup.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrazo.audioeditor.mp3editor.musiceditor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MusicEditorApplicationTest {

    @Test
    public void theLicenceIsRefusedAndTheAppStillStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicEditorApplication);
        // the licence callback's onFailed reports a bare RuntimeException
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").stream().anyMatch(log ->
                log.throwable != null && log.throwable.getClass() == RuntimeException.class));

        // setup takes the activity through create and resume, so a finish call made there would
        // show in isFinishing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
