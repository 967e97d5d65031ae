/*
 * Handles the set-as dialog for one track: a click makes it the default ringtone, alarm or
 * notification sound, or just closes the dialog. Each set action closes the dialog first. It then
 * needs PermissionHelper.checkWriteSettings to pass before RingtoneSetter.setAs runs with the
 * matching RingtoneManager type and the track's path and title.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter;

import android.media.RingtoneManager;

import com.jalrazo.audioeditor.mp3editor.musiceditor.common.PermissionHelper;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.helper.RingtoneSetter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view.SetAsDialogHost;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.deb.jump.R;

public class RingtoneMenuPresenter {
    private SetAsDialogHost host;
    private AudioTrack audio;

    public RingtoneMenuPresenter(SetAsDialogHost host, AudioTrack audio) {
        this.host = host;
        this.audio = audio;
    }

    public void handleClick(int id) {
        // Ids come from two R classes, and an id that matches no case does nothing.
        switch (id) {
            case com.qipai.longmenqp1.R.id.ringtone_view:
                setRingtone();
                break;

            case R.id.accessibility_custom_action_3:
                setAlarm();
                break;

            case com.qipai.longmenqp1.R.id.notification_view:
                setNotification();
                break;

            case com.qipai.longmenqp1.R.id.root_layout:
                dismiss();
                break;
        }
    }

    private void dismiss() {
        host.closeDialog();
    }

    private void setRingtone() {
        // The dialog is closed before the permission check, so it is gone even when the check
        // fails and nothing is set.
        host.closeDialog();

        if (!PermissionHelper.checkWriteSettings(host.getActivity())) {
            return;
        }

        // setAs logs its own failures, so this catch mainly covers a null audio, whose getPath()
        // throws before setAs is entered.
        try {
            new RingtoneSetter().setAs(RingtoneManager.TYPE_RINGTONE, audio.getPath(), audio.getTitle());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    private void setAlarm() {
        host.closeDialog();

        if (!PermissionHelper.checkWriteSettings(host.getActivity())) {
            return;
        }

        try {
            // Same flow as setRingtone, with TYPE_ALARM.
            new RingtoneSetter().setAs(RingtoneManager.TYPE_ALARM, audio.getPath(), audio.getTitle());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }

    private void setNotification() {
        host.closeDialog();

        if (!PermissionHelper.checkWriteSettings(host.getActivity())) {
            return;
        }

        try {
            // Same flow as setRingtone, with TYPE_NOTIFICATION.
            new RingtoneSetter().setAs(RingtoneManager.TYPE_NOTIFICATION, audio.getPath(), audio.getTitle());
        } catch (Exception e) {
            CrashReporter.log(e);
        }
    }
}
