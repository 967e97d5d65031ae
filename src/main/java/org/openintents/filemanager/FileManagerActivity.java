/*
 * Hosts one SimpleFileListFragment that fills the content area. The list starts at the external
 * storage root when it is mounted and at "/" otherwise. The Back key goes to the fragment first,
 * which can consume it.
 */
package org.openintents.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import org.openintents.filemanager.util.ThemeHelper;
import org.openintents.filemanager.lists.SimpleFileListFragment;

public class FileManagerActivity extends FragmentActivity {

    private SimpleFileListFragment fileListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created during creation use it.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        // A recreated activity gets its list back from the fragment manager.
        fileListFragment = (SimpleFileListFragment) getSupportFragmentManager().findFragmentByTag("ListFragment");
        if (fileListFragment != null) {
            return;
        }

        fileListFragment = new SimpleFileListFragment();
        Bundle args = new Bundle();
        args.putString("org.openintents.extra.DIR_PATH", Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/");
        fileListFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fileListFragment,
                "ListFragment").commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If handleBackPress returns true the key is consumed; otherwise default Back handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fileListFragment.handleBackPress()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
