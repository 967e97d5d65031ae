/*
 * Sets up the tabbed editing screen: construction logs a creation event, and init builds thirteen
 * tool fragments, hands them to the host and picks the starting tab from the intent's FROM extra.
 * init may also show an ad a second later. applyResult plays a chosen track, and onViewClick
 * closes the screen for one view id. A null intent finishes the activity instead.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.presenter;

import android.content.Intent;
import android.os.Handler;

import com.jalrazo.audioeditor.mp3editor.musiceditor.analytics.CreationEvents;
import com.jalrazo.audioeditor.mp3editor.musiceditor.ad.google.loader.AdManager;
import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.common.AppPreferences;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CompressFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.ConvertFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.MergeFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.MixFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.MuteFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.RemoveFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.ReverseFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.SpeedFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.SplitFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.TagFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.TrimFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.VideoFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.VolumeFragment;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.CreationTabView;
import com.jalrazo.audioeditor.mp3editor.musiceditor.creation.event.SelectedAudioItem;
import com.deb.jump.R;

import java.util.ArrayList;
import java.util.List;

public class CreationFragmentPresenter {
    private CreationTabView host;
    private int from;

    public CreationFragmentPresenter(CreationTabView host) {
        this.host = host;
        CreationEvents.logCreated();
    }

    public void init(Intent intent) {
        if (intent == null) {
            host.finishActivity();
            return;
        }

        // A missing FROM extra falls back to 10001, which opens tab 0 and never triggers the ad
        // below.
        from = intent.getIntExtra("FROM", 10001);

        // The selectTab indices below run from 0 to 12, matching the thirteen entries of this
        // list.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(TrimFragment.newInstance());
        fragments.add(MergeFragment.newInstance());
        fragments.add(ConvertFragment.newInstance());
        fragments.add(VideoFragment.newInstance());
        fragments.add(MixFragment.newInstance());
        fragments.add(CompressFragment.newInstance());
        fragments.add(TagFragment.newInstance());
        fragments.add(SplitFragment.newInstance());
        fragments.add(ReverseFragment.newInstance());
        fragments.add(SpeedFragment.newInstance());
        fragments.add(RemoveFragment.newInstance());
        fragments.add(MuteFragment.newInstance());
        fragments.add(VolumeFragment.newInstance());

        host.setFragments(fragments);

        // Open the tab matching the screen the user came from
        if (10003 == from) {
            host.selectTab(1);
        } else if (10004 == from) {
            host.selectTab(2);
        } else if (10005 == from) {
            host.selectTab(3);
        } else if (10006 == from) {
            host.selectTab(4);
        } else if (10007 == from) {
            host.selectTab(5);
        } else if (10008 == from) {
            host.selectTab(6);
        } else if (10009 == from) {
            host.selectTab(7);
        } else if (10010 == from) {
            host.selectTab(8);
        } else if (10011 == from) {
            host.selectTab(9);
        } else if (10012 == from) {
            host.selectTab(10);
        } else if (10013 == from) {
            host.selectTab(11);
        } else if (10014 == from) {
            host.selectTab(12);
        } else {
            host.selectTab(0);
        }

        // The ad is skipped for the default code and while the open count is 1 or less. Any other
        // FROM value with an open count of 2 or more schedules it.
        if (from != 10001 && AppPreferences.getInstance().getAppOpenCount() > 1) {
            // new Handler() binds to the calling thread's Looper, so init has to run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The manager is enabled just around this one show call and disabled again
                    // right after it.
                    AdManager.getInstance().enable();
                    AdManager.getInstance().showAdIfLoaded();
                    AdManager.getInstance().disable();
                }
            }, 1000L);
        }
    }

    public void applyResult(SelectedAudioItem data) {
        // Null data or a null track is ignored.
        if (data != null && data.getAudio() != null) {
            host.playAudio(data.getAudio());
        }
    }

    public void onViewClick(int id) {
        // Every other id is ignored.
        if (id == R.id.activity_chooser_view_content) {

            finish();

        }
    }

    private void finish() {
        host.finishActivity();
    }
}
