package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Names already used in an output folder, without their extensions, so a new name can be checked
 * against them before a file is written there.
 */
public class CreationNameLoader {

    /**
     * Returns the base name of every entry in dirPath ("song.mp3" gives "song"), or null when the
     * folder cannot be listed.
     */
    public List<String> loadNames(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf(".");
            names.add(dot > 0 ? name.substring(0, dot) : name);
        }
        return names;
    }
}
