package com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.CrashReporter;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.FileBrowserHost;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.VideoToAudioActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.video.event.SelectedAudioHolder;
import com.qipai.longmenqp1.R;

import org.openintents.filemanager.lists.SimpleFileListFragment;

import java.io.File;

/**
 * Shows the file manager's list in the file-browser tab and hands a picked file on as the audio
 * and video tabs hand on theirs.
 */
public class FileBrowserPresenter {

    private FileBrowserHost host;
    private SimpleFileListFragment listFragment;

    private int fromType;

    private SimpleFileListFragment.OnFileClickListener fileClickListener = new SimpleFileListFragment.OnFileClickListener() {
        @Override
        public void onFileClick(File file) {
            openFile(file);
        }
    };

    public FileBrowserPresenter(FileBrowserHost host) {
        this.host = host;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        fromType = bundle.getInt("FROM", 10001);
    }

    /**
     * The list is added on the first show, starting in the external storage root, or in "/" when
     * storage is not mounted; later shows keep the folder the user left.
     */
    public void onVisible() {
        FragmentManager fragmentManager = host.getChildFragmentManager();
        listFragment = (SimpleFileListFragment) fragmentManager.findFragmentByTag("ListFragment");
        if (listFragment == null) {
            listFragment = new SimpleFileListFragment();
            Bundle args = new Bundle();
            args.putString("org.openintents.extra.DIR_PATH", Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/");
            listFragment.setArguments(args);
            fragmentManager.beginTransaction().add(R.id.file_browser_container, listFragment,
                    "ListFragment").commit();
        }
        listFragment.setOnFileClickListener(fileClickListener);
    }

    /**
     * Goes up one folder and says whether it did, so Back is used up only by a step up.
     */
    public boolean navigateUp() {
        return listFragment != null && listFragment.handleBackPress();
    }

    /**
     * Folders and picked files are read at once on the main thread, so nothing is left running.
     */
    public void stop() {
    }

    /**
     * A file whose length cannot be read is not audio or video and is refused with a toast.
     */
    private void openFile(File file) {
        int duration = readDuration(file);
        if (duration <= 0) {
            Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_file_not_supported, Toast.LENGTH_LONG).show();
            return;
        }

        String name = file.getName();
        int dot = name.lastIndexOf(".");
        String title = dot < 0 ? name : name.substring(0, dot);
        String format = dot < 0 ? "" : name.substring(dot + 1).toUpperCase();

        if (10005 == fromType || 20005 == fromType) {
            VideoItem item = new VideoItem();
            item.setTitle(title);
            item.setFormat(format);
            item.setDuration(duration);
            item.setSize(file.length());
            item.setPath(file.getAbsolutePath());
            if (10005 == fromType) {
                VideoToAudioActivity.start(host.getHostActivity(), item);
            } else {
                new SelectedAudioHolder(item).post();
            }
            host.finishHost();
            return;
        }

        AudioTrack track = new AudioTrack();
        track.setTitle(title);
        track.setFormat(format);
        track.setDuration(duration);
        track.setSize(file.length());
        track.setPath(file.getAbsolutePath());
        if (AudioListPresenter.openTrack(fromType, track)) {
            host.finishHost();
        }
    }

    private int readDuration(File file) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            return duration;
        } catch (Exception e) {
            CrashReporter.log(e);
            return -1;
        }
    }
}
