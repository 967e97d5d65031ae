/*
 * Queries audio through AudioQuery.queryDefaultAudio in the background step of AsyncTaskRunner and
 * returns the resulting AudioTrack list as the task result.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.data.AudioQuery;

import java.util.List;

public class AudioListTask extends AsyncTaskRunner<Void, List<AudioTrack>> {

    @Override
    protected List<AudioTrack> doInBackground(Void... voids) {
        return new AudioQuery().queryDefaultAudio();
    }

}
