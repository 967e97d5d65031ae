/*
 * Tab for one group of saved outputs: it supplies its title string, the remove ad loader and the
 * type 10012, and lists the "Audio" subfolder of that type's output directory.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.qipai.longmenqp1.R;

import java.io.File;

public class RemoveFragment extends AudioListFragment {
    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.creation_remove_title);
    }

    public static RemoveFragment newInstance() {
        return new RemoveFragment();
    }

    /**
     * Unlike the other tabs, the directory is a child folder; if getOutputDir returned null,
     * java.io.File would use "Audio" alone and resolve it against the working directory.
     */
    @Override
    public String getDirectory() {
        return new File(FileUtils.getOutputDir(getFromType()), "Audio").getAbsolutePath();
    }

    @Override
    public AdLoader getAdLoader() {
        return AdRegistry.getInstance().getRemoveLoader();
    }

    /**
     * The same 10012 selects the parent directory and is the type that bus delete events must
     * carry to change this tab.
     */
    @Override
    public int getFromType() {
        return 10012;
    }
}
