package com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.ListResizable;
import com.qipai.longmenqp1.R;

/**
 * Drives the selected-tracks panel: the list opens at its full height, and the panel's button
 * folds it away and opens it again.
 */
public class AudioSelectedPresenter {

    private ListResizable view;
    private boolean folded;

    public AudioSelectedPresenter(ListResizable view) {
        this.view = view;
    }

    public void init() {
        folded = false;
        view.setListHeight(getListHeight());
    }

    public void onViewClicked(int viewId) {
        if (viewId == com.deb.jump.R.id.middle) {
            folded = !folded;
            view.setListHeight(folded ? 0 : getListHeight());
        }
    }

    private int getListHeight() {
        return MusicEditorApplication.getAppContext().getResources()
                .getDimensionPixelSize(R.dimen.select_selected_list_height);
    }
}
