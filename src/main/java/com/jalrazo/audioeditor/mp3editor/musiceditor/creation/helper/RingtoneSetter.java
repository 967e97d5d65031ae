/*
 * Registers an audio file in MediaStore as one kind of sound and makes it the system default for
 * that kind. setAs maps a RingtoneManager type to one IS_* flag and a toast message. It then
 * deletes any MediaStore row with the same DATA path, inserts a fresh row and passes the new URI
 * to RingtoneManager.setActualDefaultRingtoneUri.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper;

import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.qipai.longmenqp1.R;

public class RingtoneSetter {
    public void setAs(int type, String path, String title) {
        String msg = "";

        boolean isRingtone = false;
        boolean isAlarm = false;
        boolean isNotification = false;

        // Any type other than these three leaves all flags false and msg empty. The row is still
        // inserted, and setActualDefaultRingtoneUri still receives that type.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                isRingtone = true;
                msg = MusicEditorApplication.getAppContext().getString(R.string.creation_ringtone_set);
                break;
            case RingtoneManager.TYPE_ALARM:
                isAlarm = true;
                msg = MusicEditorApplication.getAppContext().getString(R.string.creation_alarm_set);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                isNotification = true;
                msg = MusicEditorApplication.getAppContext().getString(R.string.creation_notification_set);
                break;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
        values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);

        try {
            // Replace any existing media entry for this file before inserting the new one
            Uri oldUri = MediaStore.Audio.Media.getContentUriForPath(path);
            MusicEditorApplication.getAppContext().getContentResolver().delete(oldUri, MediaStore.MediaColumns.DATA + " = ?", new String[]{path});
            Uri newUri = MusicEditorApplication.getAppContext().getContentResolver().insert(oldUri, values);

            // When insert returns null, neither the default sound nor the toast is set. Exceptions
            // from the resolver or RingtoneManager are logged and not rethrown.
            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(MusicEditorApplication.getAppContext(), type, newUri);
                Toast.makeText(MusicEditorApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }
}
