/*
 * Every getter and setter opens the private "app_preferences" file again through the application
 * context, and nothing is cached in this object. A value written by a setter is visible to the
 * next getter at once, because SharedPreferences updates its in-memory copy on apply() and writes
 * to disk in the background.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;

/**
 * App-wide settings kept in SharedPreferences. The rating show time is -1 until the rating dialog
 * has been shown once; the other values start at 0 or false.
 */
public class AppPreferences {

    /**
     * Renaming the file name or any key below leaves the stored values under the old names, so
     * every getter falls back to its default.
     */
    private static final String NAME = "app_preferences";
    private static final String APP_OPEN_COUNT = "app_open_count";
    private static final String RATING_DIALOG_SHOW_TIME = "rating_dialog_show_time";
    private static final String RATING_OK_CLICKED = "rating_ok_clicked";
    private static final String FIRST_PROCESS_FINISHED = "first_process_finished";
    private static final String STORAGE_PERMISSION_PROMPT_DISABLED = "storage_permission_prompt_disabled";

    /**
     * Created lazily; getInstance is synchronized, so two threads cannot each create an instance.
     */
    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Looked up on every call rather than stored, so constructing this object needs no context.
     */
    private SharedPreferences preferences() {
        return MusicEditorApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getAppOpenCount() {
        // Starts at 0, and nothing here increments it: the stored value is whatever
        // setAppOpenCount was last given.
        return preferences().getInt(APP_OPEN_COUNT, 0);
    }

    public void setAppOpenCount(int count) {
        preferences().edit().putInt(APP_OPEN_COUNT, count).apply();
    }

    public long getRatingDialogShowTime() {
        // -1 means never shown. Otherwise this is the System.currentTimeMillis() value that
        // RatingDialog.show stored.
        return preferences().getLong(RATING_DIALOG_SHOW_TIME, -1);
    }

    public void setRatingDialogShowTime(long time) {
        preferences().edit().putLong(RATING_DIALOG_SHOW_TIME, time).apply();
    }

    public boolean isRatingOkClicked() {
        return preferences().getBoolean(RATING_OK_CLICKED, false);
    }

    public void setRatingOkClicked(boolean clicked) {
        preferences().edit().putBoolean(RATING_OK_CLICKED, clicked).apply();
    }

    public boolean isFirstProcessFinished() {
        return preferences().getBoolean(FIRST_PROCESS_FINISHED, false);
    }

    public void setFirstProcessFinished(boolean finished) {
        preferences().edit().putBoolean(FIRST_PROCESS_FINISHED, finished).apply();
    }

    public boolean isStoragePermissionPromptDisabled() {
        return preferences().getBoolean(STORAGE_PERMISSION_PROMPT_DISABLED, false);
    }

    public void setStoragePermissionPromptDisabled(boolean disabled) {
        preferences().edit().putBoolean(STORAGE_PERMISSION_PROMPT_DISABLED, disabled).apply();
    }
}
