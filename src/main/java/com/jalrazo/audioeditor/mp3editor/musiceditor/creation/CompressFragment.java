/*
 * Tab for one group of saved outputs: it supplies its title string, the compress ad loader and the
 * type 10007, from which its directory is derived through FileUtils.getOutputDir.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.qipai.longmenqp1.R;

public class CompressFragment extends AudioListFragment {
    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.creation_compress_title);
    }

    public static CompressFragment newInstance() {
        return new CompressFragment();
    }

    @Override
    public String getDirectory() {
        return FileUtils.getOutputDir(getFromType());
    }

    @Override
    public AdLoader getAdLoader() {
        return AdRegistry.getInstance().getCompressLoader();
    }

    /**
     * The same 10007 is the directory key and the type that bus delete events must carry to change
     * this tab.
     */
    @Override
    public int getFromType() {
        return 10007;
    }
}
