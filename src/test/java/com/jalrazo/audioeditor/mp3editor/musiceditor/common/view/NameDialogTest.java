/*
 * Drives NameDialog and TwoNameDialog on a Robolectric activity against a cache folder seeded with
 * empty files. The dialogs read that folder for names already taken, fill in a free default name
 * (the test waits for the field to be non-empty before reading it), and update an error view as
 * the text changes. The confirm listener is only called, and the dialog only closed, when OK is
 * clicked on a valid name; each invalid case is checked to neither confirm nor close.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrazo.audioeditor.mp3editor.musiceditor.TestMedia;
import com.qipai.longmenqp1.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NameDialogTest {

    private File folderWith(String... names) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
        // mkdirs is needed before createNewFile, which throws if the parent folder does not exist.
        dir.mkdirs();
        for (String name : names) {
            // Only the names matter to the dialogs, so the files stay empty; createNewFile leaves
            // a file that already exists as it is.
            new File(dir, name).createNewFile();
        }
        return dir;
    }

    @Test
    public void nameDialogOffersAFreeNameAndRefusesEmptyOrTakenOnes() throws Exception {
        File dir = folderWith("song.mp3", "song 1.wav");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NameDialog dialog = new NameDialog(activity, "song", dir.getAbsolutePath());
        final List<String> confirmed = new ArrayList<>();
        dialog.setConfirmListener(new NameDialog.OnNameConfirmListener() {
            @Override
            public void onNameConfirmed(String name) {
                confirmed.add(name);
            }
        });
        dialog.show();
        final EditText name = dialog.findViewById(R.id.name_view);
        TextView error = dialog.findViewById(R.id.name_error_view);
        // Names are compared without their extensions, so "song" and "song 1" are both taken.
        assertTrue(TestMedia.idleUntil(() -> name.getText().length() > 0, 5000));
        // With "song" and "song 1" both taken, the first free suffix is 2.
        assertEquals("song 2", name.getText().toString());
        assertEquals(View.GONE, error.getVisibility());

        // The error appears as soon as the text changes, before OK is clicked.
        name.setText("song");
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.name_already_exists), error.getText().toString());
        // Clicking OK while the error shows must neither confirm the name nor close the dialog.
        dialog.findViewById(R.id.ok_view).performClick();
        // A name of only spaces counts as empty.
        name.setText("   ");
        assertEquals(activity.getString(R.string.name_is_empty), error.getText().toString());
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(confirmed.isEmpty());
        assertTrue(dialog.isShowing());

        // The spaces around the name are trimmed, so the listener receives "live take".
        name.setText(" live take ");
        assertEquals(View.GONE, error.getVisibility());
        dialog.findViewById(R.id.ok_view).performClick();
        assertEquals("live take", confirmed.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoNameDialogRefusesTheSameNameTwiceAndTakenNames() throws Exception {
        File dir = folderWith("part 1.mp3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // "part 1" collides with part 1.mp3, so the first field gets "part 1 1"; "part 2" is free
        // and kept.
        TwoNameDialog dialog = new TwoNameDialog(activity, "part 1", "part 2", dir.getAbsolutePath());
        final List<String> confirmed = new ArrayList<>();
        dialog.setNameListener(new TwoNameDialog.NameListener() {
            @Override
            public void onNamesConfirmed(String firstName, String secondName) {
                confirmed.add(firstName + "|" + secondName);
            }
        });
        dialog.show();
        final EditText first = dialog.findViewById(com.deb.jump.R.id.wrap_content);
        EditText second = dialog.findViewById(R.id.name_2_view);
        TextView secondError = dialog.findViewById(com.deb.jump.R.id.parentPanel);
        assertTrue(TestMedia.idleUntil(() -> first.getText().length() > 0, 5000));
        assertEquals("part 1 1", first.getText().toString());
        assertEquals("part 2", second.getText().toString());

        // Differing only in case from the first field's "part 1 1" still counts as the same name.
        second.setText("PART 1 1");
        assertEquals(activity.getString(R.string.name_is_sample), secondError.getText().toString());
        dialog.findViewById(R.id.ok_view).performClick();
        // "part 1" differs from the first field but matches part 1.mp3 on disk, so the taken-name
        // error appears instead.
        second.setText("part 1");
        assertEquals(activity.getString(R.string.name_already_exists), secondError.getText().toString());
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(confirmed.isEmpty());

        second.setText("part 2");
        dialog.findViewById(R.id.ok_view).performClick();
        // Both names reach the listener in one call; the test joins them with "|" to record them.
        assertEquals("part 1 1|part 2", confirmed.get(0));
        assertFalse(dialog.isShowing());
    }
}
