/*
 * Event value that carries one VideoItem to VideoEditPresenter.handleSelectedAudio, which ignores
 * it when the holder or its video is null.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.video.event;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.event.BusSubscriber;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.VideoItem;

public class SelectedAudioHolder extends BusSubscriber {

    private VideoItem video;

    public SelectedAudioHolder(VideoItem video) {
        this.video = video;
    }

    public VideoItem getVideo() {
        return video;
    }
}
