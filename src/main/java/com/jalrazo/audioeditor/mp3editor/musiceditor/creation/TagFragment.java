package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdLoader;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdRegistry;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileUtils;
import com.qipai.longmenqp1.R;

import java.io.File;

/**
 * List tab for tag edits. Unlike the other tabs, it reads from a subfolder of its type's output
 * directory rather than the directory itself.
 */
public class TagFragment extends AudioListFragment {

    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.creation_tag_title);
    }

    public static TagFragment newInstance() {
        return new TagFragment();
    }

    @Override
    public String getDirectory() {
        // Tagged files are kept in an "Audio" subfolder of the output directory
        return (new File(FileUtils.getOutputDir(getFromType()), "Audio")).getAbsolutePath();
    }

    @Override
    public AdLoader getAdLoader() {
        return AdRegistry.getInstance().getTagLoader();
    }

    /**
     * getDirectory derives the folder from this code, so changing it stops listing files saved under
     * the old folder.
     */
    @Override
    public int getFromType() {
        return 10008;
    }
}
