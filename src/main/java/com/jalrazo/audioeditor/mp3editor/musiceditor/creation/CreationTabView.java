package com.jalrazo.audioeditor.mp3editor.musiceditor.creation;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

import java.util.List;

/**
 * Tab host of the creation screen: pages, tab selection and playing one track.
 */
public interface CreationTabView {

    void setFragments(List<BaseFragment> fragments);

    void selectTab(int position);

    void finishActivity();

    void playAudio(AudioTrack audio);
}
