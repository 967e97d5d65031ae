/*
 * Handles the options menu for one track: share, set as a sound, show details, delete the file or
 * ask to delete all. handleClick routes a clicked view id to one action. Each action closes the
 * host's menu dialog. The delete actions report back by posting PairItem or TypeItem events.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.FileSizeUtils;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.TimeFormatter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.view.CommonDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.PairItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.TypeItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view.MoreDialogHost;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.view.SetAsMoreDialog;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.deb.jump.R;

import java.io.File;

public class CreationMenuHandler {
    private MoreDialogHost host;
    private AudioTrack audio;
    /**
     * position and source are used here only as payload of the events posted after a delete.
     */
    private int position;
    private int source;

    public CreationMenuHandler(MoreDialogHost host, int position, AudioTrack audio, int source) {
        this.host = host;
        this.position = position;
        this.audio = audio;
        this.source = source;
    }

    public void handleClick(int id) {
        // Ids come from two generated R classes. An id that matches no case does nothing and
        // leaves the dialog open.
        switch (id) {
            case com.qipai.longmenqp1.R.id.set_as_ringtone_and_more_view:
                setAsMore();
                break;

            case com.qipai.longmenqp1.R.id.share_view:
                share();
                break;

            case R.id.info:
                confirmDelete();
                break;

            case R.id.italic:
                showInfo();
                break;

            case R.id.image:
                confirmDeleteAll();
                break;

            case com.qipai.longmenqp1.R.id.root_layout:
                close();
        }

    }

    private void close() {
        host.closeDialog();
    }

    private void setAsMore() {
        // Opens a second dialog for the same track, then closes this menu.
        new SetAsMoreDialog(host.getActivity(), audio).show();
        host.closeDialog();
    }

    private void share() {
        try {
            Uri uri = Uri.fromFile(new File(audio.getPath()));
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("audio/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            host.getActivity().startActivity(Intent.createChooser(sendIntent, MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.creation_share_title)));
        } catch (Exception e) {
            CrashReporter.log(e);
        }

        host.closeDialog();
    }

    private void confirmDelete() {
        CommonDialog dialog = new CommonDialog(host.getActivity());
        // The listener runs later, when Yes is tapped. The menu is closed right after show(), so
        // the confirm dialog stays up on its own.
        dialog.setTitle(com.qipai.longmenqp1.R.string.common_notice).setMessage(com.qipai.longmenqp1.R.string.creation_delete_confirm_message).setNegativeText(com.qipai.longmenqp1.R.string.common_no).setPositiveText(com.qipai.longmenqp1.R.string.common_yes).setOkClickListener(new CommonDialog.OnOkClickListener() {
            @Override
            public void onOkClick(CommonDialog dialog) {
                if (audio != null) {
                    File file = new File(audio.getPath());
                    // A file that delete() leaves in place keeps its row, with no toast.
                    if (file.exists() && !file.delete()) {
                        return;
                    }

                    // The toast and event follow whether or not the file existed before.
                    Toast.makeText(host.getActivity(), com.qipai.longmenqp1.R.string.creation_delete_success, Toast.LENGTH_LONG).show();

                    // Posts the position and source given to the constructor.
                    new PairItem(position, source).post();
                }
            }
        }).show();

        host.closeDialog();
    }

    private void confirmDeleteAll() {
        CommonDialog dialog = new CommonDialog(host.getActivity());
        // No file is deleted in this method; confirming only shows the toast and posts a TypeItem
        // carrying source.
        dialog.setTitle(com.qipai.longmenqp1.R.string.common_notice).setMessage(com.qipai.longmenqp1.R.string.creation_delete_all_confirm_message).setNegativeText(com.qipai.longmenqp1.R.string.common_no).setPositiveText(com.qipai.longmenqp1.R.string.common_yes).setOkClickListener(new CommonDialog.OnOkClickListener() {
            @Override
            public void onOkClick(CommonDialog dialog) {
                Toast.makeText(host.getActivity(), com.qipai.longmenqp1.R.string.creation_delete_success, Toast.LENGTH_LONG).show();
                new TypeItem(source).post();
            }
        }).show();

        host.closeDialog();
    }

    private void showInfo() {
        if (audio != null) {
            // Each line fills one format string with one value, and duration and size are turned
            // into readable text first.
            String title = String.format(MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.common_audio_info_title), audio.getTitle());
            String duration = String.format(MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.common_audio_info_duration), TimeFormatter.formatDuration(audio.getDuration()));
            String size = String.format(MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.common_audio_info_size), FileSizeUtils.formatFileSize(audio.getSize()));
            String path = String.format(MusicEditorApplication.getAppContext().getString(com.qipai.longmenqp1.R.string.common_audio_info_path), audio.getPath());
            // Entries are joined by a newline, a space and another newline, and the path comes
            // last with no separator after it.
            StringBuffer info = new StringBuffer();
            info.append(title).append("\n \n");
            info.append(duration).append("\n \n");
            info.append(size).append("\n \n");
            info.append(path);
            // Only the positive button stays.
            new CommonDialog(host.getActivity()).setTitle(com.qipai.longmenqp1.R.string.creation_details).setContent(info.toString()).setNegativeVisibility(View.GONE).show();
        }

        // Also runs when audio is null, so the menu still closes even though no details dialog
        // appears.
        host.closeDialog();
    }
}
