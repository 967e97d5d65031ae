/*
 * Checks that each of the nine tool tiles on the more-tools screen is visible and opens the picker
 * with its own code, and that a back view closes the screen.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectActivity;
import com.qipai.longmenqp1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @Test
    public void eachOfTheNineToolsOpensThePickerWithItsCode() {
        Activity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Order matters: the tile at index i must send code 10006 + i, so the list runs from 10006
        // to 10014.
        int[] tiles = {com.deb.jump.R.id.textSpacerNoTitle, com.deb.jump.R.id.expand_activities_button,
                R.id.tag_editor_layout, R.id.split_audio_layout, R.id.reverse_audio_layout, R.id.speed_editor_layout,
                R.id.remove_part_layout, com.deb.jump.R.id.up, R.id.volume_booster_layout};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(activity.findViewById(tiles[i]).isShown());
            activity.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(10006 + i, started.getIntExtra("FROM", -1));
        }

        // This view finishes the screen.
        activity.findViewById(com.deb.jump.R.id.activity_chooser_view_content).performClick();
        assertTrue(activity.isFinishing());
    }
}
