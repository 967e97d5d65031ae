/*
 * Works out the output folder for one kind of edit, creates it and returns its absolute path. The
 * base is public DCIM storage, falling back to the app's external Music folder and then to its
 * cache folder. Inside the base it nests a folder named after the app label, and inside that a
 * subfolder chosen from the type code. An empty string means no usable directory could be found or
 * created.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import android.os.Environment;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.qipai.longmenqp1.R;

import java.io.File;

public class FileUtils {

    public static String getOutputDir(int type) {

        File parentDir = null;

        File dcimPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Each fallback is tried only when the one before it is null or missing; if the cache
        // folder is also unavailable, the method returns an empty string.
        if (dcimPublicDir == null || !dcimPublicDir.exists()) {

            dcimPublicDir = MusicEditorApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);

            if (dcimPublicDir == null || !dcimPublicDir.exists()) {

                dcimPublicDir = MusicEditorApplication.getAppContext().getCacheDir();

                if (dcimPublicDir == null || !dcimPublicDir.exists()) {
                    return "";
                }

            }

        }

        String prefixDir = MusicEditorApplication.getAppContext().getString(R.string.app_name);

        parentDir = new File(dcimPublicDir, prefixDir);

        // mkdirs reports failure by returning false, not by throwing, so existence is checked
        // again afterwards.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }

        if (!parentDir.exists()) {
            return "";
        }

        String subDirName;

        // Codes 10002 to 10014 each map to a fixed folder name; any other value, such as 0, falls
        // through to Default.
        switch (type) {
            case 10002:
                subDirName = "Trim";
                break;
            case 10003:
                subDirName = "Merge";
                break;
            case 10004:
                subDirName = "Convert";
                break;
            case 10005:
                subDirName = "Video";
                break;
            case 10006:
                subDirName = "Mix";
                break;
            case 10007:
                subDirName = "Compress";
                break;
            case 10008:
                subDirName = "Tag";
                break;
            case 10009:
                subDirName = "Split";
                break;
            case 10010:
                subDirName = "Reverse";
                break;
            case 10011:
                subDirName = "Speed";
                break;
            case 10012:
                subDirName = "Remove";
                break;
            case 10013:
                subDirName = "Mute";
                break;
            case 10014:
                subDirName = "Volume";
                break;
            default:
                subDirName = "Default";
                break;
        }

        File outDir = new File(parentDir, subDirName);

        if (!outDir.exists()) {
            outDir.mkdirs();
        }

        if (!outDir.exists()) {
            return "";
        }

        // Example: type 10003 yields base/app name/Merge.
        return outDir.getAbsolutePath();
    }

}
