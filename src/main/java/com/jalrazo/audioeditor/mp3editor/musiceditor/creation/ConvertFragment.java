/*
 * Tab for one group of saved outputs: it supplies its title string, the convert ad loader and the
 * type 10004, from which its directory is derived through FileUtils.getOutputDir.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.qipai.longmenqp1.R;

public class ConvertFragment extends AudioListFragment {
    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.creation_convert_title);
    }

    public static ConvertFragment newInstance() {
        return new ConvertFragment();
    }

    @Override
    public String getDirectory() {
        return FileUtils.getOutputDir(getFromType());
    }

    @Override
    public AdLoader getAdLoader() {
        return AdRegistry.getInstance().getConvertLoader();
    }

    /**
     * ConvertPresenter saves into getOutputDir(10004) and starts CreationActivity with 10004, so
     * converted files appear in this tab's list.
     */
    @Override
    public int getFromType() {
        return 10004;
    }
}
