/*
 * Hosts a file browser page whose behaviour lives in FileBrowserPresenter, while the fragment
 * supplies the FileBrowserHost hooks and forwards lifecycle moments. The presenter is created in
 * initData from the arguments set by newInstance. It is told when the page becomes visible and is
 * stopped in onStop.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter.FileBrowserPresenter;
import com.qipai.longmenqp1.R;

import org.openintents.filemanager.util.ThemeHelper;

public class FileBrowserFragment extends BaseFragment implements FileBrowserHost {

    private FileBrowserPresenter presenter;

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file_browser, container, false);
    }

    @Override
    protected void initViews() {
        ThemeHelper.applyTheme(getActivity());
    }

    @Override
    protected void initData() {
        presenter = new FileBrowserPresenter(this);
        presenter.onCreate(getArguments());
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        if (visible && presenter != null) {
            presenter.onVisible();
        }

    }

    @Override
    public String getTitle() {
        return MusicEditorApplication.getAppContext().getString(R.string.select_audio_file_browser);
    }

    // any failure counts as "cannot navigate up"
    public boolean navigateUp() {
        // A null presenter also ends up in the catch, so calling this before initData returns
        // false.
        try {
            return presenter.navigateUp();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void finishHost() {
        // Requires the fragment to be attached, because getActivity() is dereferenced without a
        // check.
        getActivity().finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Assumes initData has run, since presenter is used without a null check.
        presenter.stop();
    }

    public static FileBrowserFragment newInstance(int from) {
        FileBrowserFragment fragment = new FileBrowserFragment();
        Bundle args = new Bundle();
        // The value reaches the presenter through getArguments() in initData.
        args.putInt("FROM", from);
        fragment.setArguments(args);
        return fragment;
    }
}
