/*
 * Callbacks the select screen's presenter uses to set the title, pages and Next button, finish the
 * screen, and request default key handling.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.view.KeyEvent;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public interface SelectView {
    void showNextButton();

    void finishActivity();

    void setTitleText(String text);

    void setFragments(List<BaseFragment> fragments);

    boolean handleKeyUp(int keyCode, KeyEvent keyEvent);
}
