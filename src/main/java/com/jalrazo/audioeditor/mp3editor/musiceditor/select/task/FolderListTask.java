/*
 * Queries videos through VideoQuery.queryVideos in the background step and returns the VideoItem
 * list. SelectFragmentPresenter runs this task to fill its video page.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.task;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.task.AsyncTaskRunner;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.data.VideoQuery;

import java.util.List;

public class FolderListTask extends AsyncTaskRunner<Void, List<VideoItem>> {

    @Override
    protected List<VideoItem> doInBackground(Void... voids) {
        return new VideoQuery().queryVideos();
    }

}
