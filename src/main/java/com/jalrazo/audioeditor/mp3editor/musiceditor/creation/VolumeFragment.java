/*
 * One tab of the creation screen: an AudioListFragment that fixes the tab's title, the folder
 * whose files it lists and the ad loader for its list. The folder is FileUtils.getOutputDir for
 * this tab's type code, and its ads come from the registry's volume loader.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.qipai.longmenqp1.R;

public class VolumeFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.creation_volume_title);
    }

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    @Override
    public String getDirectory() {
        // Lists the type code's output folder itself, with no subfolder appended.
        return FileUtils.getOutputDir(getFromType());
    }

    @Override
    public AdLoader getAdLoader() {
        return AdRegistry.getInstance().getVolumeLoader();
    }

    /**
     * getDirectory derives the folder from this code, so changing it stops listing files saved under
     * the old folder.
     */
    @Override
    public int getFromType() {
        return 10014;
    }
}
