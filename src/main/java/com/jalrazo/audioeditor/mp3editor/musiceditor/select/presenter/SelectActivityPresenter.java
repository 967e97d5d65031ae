/*
 * Runs the select screen. handleIntent reads the "FROM" code from the intent, clears the shared
 * SelectionManager and, for the multi-file codes, shows the Next button. It then hands the view
 * two pages: an audio or video list first and a file browser second. onViewClicked either closes
 * the screen or calls confirmSelection, which reads the count and items from SelectionManager and,
 * depending on the code, launches MergeActivity or MixActivity or posts a MergeData or
 * MixSelection event before finishing. handleIntent must run first, because confirmSelection and
 * getFrom depend on the from field it sets.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.presenter;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalrazo.audioeditor.mp3editor.musiceditor.MusicEditorApplication;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.MergeActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.merge.event.MergeData;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.MixActivity;
import com.jalrazo.audioeditor.mp3editor.musiceditor.mix.event.MixSelection;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.FileBrowserFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectAudioFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectVideoFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.SelectView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.model.AudioTrack;
import com.jalrazo.audioeditor.mp3editor.musiceditor.select.manager.SelectionManager;
import com.qipai.longmenqp1.R;

import java.util.ArrayList;
import java.util.List;

public class SelectActivityPresenter {

    private SelectView view;

    /**
     * Source code taken from the intent's "FROM" extra. It stays 0 until handleIntent sets it, and
     * 0 matches no branch in confirmSelection, so Next would then do nothing.
     */
    private int from;

    public SelectActivityPresenter(SelectView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            view.finishActivity();
            return;
        }

        // A missing extra falls back to 10001, which is handled the same as a null intent: the
        // screen finishes before any page is built.
        from = intent.getIntExtra("FROM", 10001);
        if (10001 == from) {
            view.finishActivity();
            return;
        }

        // The selection is a shared singleton, so it is reset here so that picks left over from an
        // earlier session do not count toward the minimums checked in confirmSelection.
        SelectionManager.getInstance().clear();
        // merge and mix take several audio files
        if (10003 == from
                || 20003 == from
                || 10006 == from
                || 20006 == from) {
            view.showNextButton();
        }

        // The list always holds exactly two pages: index 0 is the list page for the code and index
        // 1 is the file browser, which is added for every code that gets this far.
        List<BaseFragment> fragments = new ArrayList<>();
        // 10005 and 20005 pick a video, every other source picks audio
        if (10005 == from || 20005 == from) {
            view.setTitleText(MusicEditorApplication.getAppContext().getString(R.string.select_video_title));
            fragments.add(SelectVideoFragment.newInstance(from));
        } else {
            view.setTitleText(MusicEditorApplication.getAppContext().getString(R.string.select_audio_title));
            fragments.add(SelectAudioFragment.newInstance(from));
        }
        fragments.add(FileBrowserFragment.newInstance(from));

        view.setFragments(fragments);
    }

    public void onViewClicked(int viewId) {
        // Only these two ids are handled; a click on any other view id is ignored.
        if (viewId == com.deb.jump.R.id.activity_chooser_view_content) {
            closeView();
        } else if (viewId == R.id.next_view) {
            confirmSelection();
        }
    }

    private void closeView() {
        view.finishActivity();
    }

    /**
     * Each code has its own minimum. 10003 needs at least two tracks, 20003 accepts one, and 10006
     * and 20006 need two. For example, one selected track under 10003 shows the merge-requires-two
     * toast and the screen stays open. A code outside these four does nothing.
     */
    private void confirmSelection() {
        if (10003 == from) {
            if (SelectionManager.getInstance().getCount() <= 0) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (SelectionManager.getInstance().getCount() <= 1) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_merge_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                // The items are copied into a new ArrayList, so the list handed to MergeActivity
                // is a separate list object from the manager's collection.
                ArrayList<AudioTrack> tracks = new ArrayList<>();
                tracks.addAll(SelectionManager.getInstance().getItems());
                MergeActivity.launch(MusicEditorApplication.getAppContext(), tracks);
                view.finishActivity();
            }
        } else if (20003 == from) {
            if (SelectionManager.getInstance().getCount() <= 0) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<AudioTrack> tracks = new ArrayList<>();
                tracks.addAll(SelectionManager.getInstance().getItems());
                // Unlike 10003, this code returns the tracks through a posted event instead of
                // starting an activity, and a single track is enough.
                new MergeData(tracks).post();
                view.finishActivity();
            }
        } else if (10006 == from) {
            if (SelectionManager.getInstance().getCount() <= 0) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (SelectionManager.getInstance().getCount() < 2) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_mix_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<AudioTrack> tracks = new ArrayList<>();
                tracks.addAll(SelectionManager.getInstance().getItems());
                MixActivity.start(MusicEditorApplication.getAppContext(), tracks);
                view.finishActivity();
            }
        } else if (20006 == from) {
            if (SelectionManager.getInstance().getCount() <= 0) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_no_audio_selected, Toast.LENGTH_LONG).show();
            } else if (SelectionManager.getInstance().getCount() < 2) {
                Toast.makeText(MusicEditorApplication.getAppContext(), R.string.select_mix_requires_two_audio, Toast.LENGTH_LONG).show();
            } else {
                ArrayList<AudioTrack> tracks = new ArrayList<>();
                tracks.addAll(SelectionManager.getInstance().getItems());
                // This is the event counterpart of the 10006 branch and applies the same two-track
                // minimum.
                new MixSelection(tracks).post();
                view.finishActivity();
            }
        }
    }

    /**
     * Back is consumed here only when the page at currentIndex is the file browser and
     * navigateUp() reports true. A null list or an index past the end skips that check, and
     * every other case goes to the view.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event, List<BaseFragment> fragments, int currentIndex) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && fragments != null
                && fragments.size() > currentIndex) {
            BaseFragment fragment = fragments.get(currentIndex);
            if (fragment instanceof FileBrowserFragment) {
                FileBrowserFragment browserFragment = (FileBrowserFragment) fragment;
                if (browserFragment.navigateUp()) {
                    return true;
                }
            }
        }
        // Every case that is not consumed above returns whatever the view's handleKeyUp reports.
        return view.handleKeyUp(keyCode, event);
    }

    public int getFrom() {
        return from;
    }

    /**
     * This performs the same reset that handleIntent does on entry, but leaves from and the pages
     * untouched.
     */
    public void clearSelection() {
        SelectionManager.getInstance().clear();
    }

}
