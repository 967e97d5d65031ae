/*
 * Tests the file browser on Robolectric's external storage, seeded with a folder holding one
 * subfolder and two files. The list test reads names from the fragment tagged ListFragment,
 * skipping ad rows. It checks that folders come first, that clicking a folder opens it, that Back
 * climbs one level but is not consumed at the storage root, and that a recreated screen keeps a
 * single fragment. The icon test checks the drawable resource each FileHolder's icon is made from.
 */
package org.openintents.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openintents.filemanager.ad.google.bean.AdFileHolder;
import org.openintents.filemanager.files.FileHolder;
import org.openintents.filemanager.lists.SimpleFileListFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    private File root;

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted before the test files are created under its directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // mkdirs creates both "b folder" and its "inner" child in one call.
        new File(root, "b folder/inner").mkdirs();
        new File(root, "A.MP3").createNewFile();
        new File(root, "c.txt").createNewFile();
    }

    @Test
    public void listsFoldersFirstOpensThemAndGoesBackUpToTheStorageRootOnly() {
        ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        FileManagerActivity activity = controller.get();
        SimpleFileListFragment list = list(activity);
        // The folder comes before the two files.
        assertEquals("[b folder, A.MP3, c.txt]", names(list).toString());

        // Clicking position 1 opens "b folder", and the list then shows its only child.
        list.getListView().performItemClick(null, 1, 1);
        assertEquals("[inner]", names(list).toString());
        // Back from the subfolder is consumed and returns to the root's three entries.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(3, names(list).size());
        // At the storage root Back is not consumed, so the browser goes no higher.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        // A recreated screen keeps one list, the one Back drives.
        controller.recreate();
        // Idles so the fragment work of the recreated screen runs before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void iconsComeFromMimetypesXmlByTheFileType() {
        assertEquals(R.drawable.audio_file_icon, icon(new FileHolder(new File(root, "A.MP3"))));
        assertEquals(R.drawable.folder_icon, icon(new FileHolder(new File(root, "b folder"))));
        assertEquals(R.drawable.file_icon, icon(new FileHolder(new File(root, "c.txt"))));
    }

    private static int icon(FileHolder holder) {
        // The shadow Drawable reports the resource id it was created from, which is the value
        // compared.
        return shadowOf(holder.getIcon()).getCreatedFromResId();
    }

    private static SimpleFileListFragment list(FileManagerActivity activity) {
        // Idles the main looper first so pending fragment commits run and the tagged fragment can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (SimpleFileListFragment) activity.getSupportFragmentManager().findFragmentByTag("ListFragment");
    }

    private static List<String> names(SimpleFileListFragment list) {
        FileListAdapter adapter = (FileListAdapter) list.getListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ad rows are left out, so only real file and folder names are compared.
            if (!(adapter.getFileHolder(i) instanceof AdFileHolder)) {
                names.add(adapter.getFileHolder(i).getName());
            }
        }
        return names;
    }
}
