/*
 * File name and folder size helpers.
 */
package org.openintents.filemanager.util;

import java.io.File;

public class FileUtils {

    public static String getExtension(String name) {
        if (name == null) return null;

        // With no dot, lastIndexOf gives -1, so index is 0 and "" is returned; "a.tar.gz" gives
        // index 6 and "gz".
        int index = name.lastIndexOf(".")+1;
        return index >= 1 ? name.substring(index) : "";
    }

    /**
     * Sums file lengths through all subfolders; a folder whose listFiles returns null counts as 0.
     */
    public static long getFolderSize(final File folder) {
        long size = 0L;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += getFolderSize(file);
                }
            }
        }
        return size;
    }
}
