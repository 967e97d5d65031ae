/*
 * Loads audio, not video: the background step calls AudioQuery.queryAudioTracks and returns the
 * resulting AudioTrack list as the task result.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.data.AudioQuery;

import java.util.List;

public class VideoListTask extends AsyncTaskRunner<Void, List<AudioTrack>> {

    @Override
    protected List<AudioTrack> doInBackground(Void... voids) {
        return new AudioQuery().queryAudioTracks();
    }

}
