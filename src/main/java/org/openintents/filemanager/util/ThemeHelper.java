/*
 * Picks the activity theme from the "usedarktheme" default preference, which counts as true when
 * unset, so dark is the default; it must be called before views are created.
 */
package org.openintents.filemanager.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.openintents.filemanager.R;

public abstract class ThemeHelper {

    public static void applyTheme(Activity activity) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean useDarkTheme = sp.getBoolean("usedarktheme", true);
        if (useDarkTheme) {
            activity.setTheme(R.style.Theme_Dark);
        } else {
            activity.setTheme(R.style.Theme_Light_DarkTitle);
        }
    }
}
