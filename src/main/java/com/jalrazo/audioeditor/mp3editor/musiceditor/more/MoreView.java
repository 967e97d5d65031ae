/*
 * What MorePresenter needs from its screen: a Context for launching, and closing.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.more;

import android.content.Context;

public interface MoreView{
    Context getContext();

    void closeScreen();
}
