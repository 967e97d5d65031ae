/*
 * Base fragment that, once the host activity is created, calls initViews before initData, the
 * reverse of BaseActivity's order, and makes every subclass supply a title.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract void initData();

    protected abstract void initViews();

    public abstract String getTitle();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initViews();
        initData();
    }

}
