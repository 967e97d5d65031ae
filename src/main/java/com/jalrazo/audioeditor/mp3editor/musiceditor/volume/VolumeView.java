/*
 * Contract VolumePresenter uses to drive the volume screen. The presenter reads the host activity,
 * the current volume and the finishing state through it, and pushes title, duration, path, slider
 * range, progress and volume text back.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.volume;

import android.app.Activity;

import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;

public interface VolumeView {

    // 获取Activity
    Activity getActivity();

    // 关闭页面
    void close();

    // 关闭播放弹窗
    void dismissPlayDialog();

    // 播放音轨
    void playAudio(AudioTrack audioTrack);

    // 设置标题
    void setTitle(String title);

    // 设置时长
    void setDuration(String duration);

    // 设置路径
    void setPath(String path);

    // 获取音量大小
    int getVolume();

    // 设置滑块进度
    void setSliderProgress(int progress);

    // 设置音量描述
    void setVolumeText(String text);

    // 设置音量最大值
    void setMaxProgress(int maxProgress);

    // Activity是否处于销毁
    boolean isFinishing();

}
