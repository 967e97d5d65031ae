package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.h;
import android.support.v4.app.k;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment in the list, titled by that fragment's getTitle.
 */
public class CreationPagerAdapter extends k {

    private List<BaseFragment> fragments;

    public CreationPagerAdapter(h fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        c();
    }

    public BaseFragment getFragment(int index) {
        // Null while no list is set. An out-of-range index throws.
        return fragments == null ? null : fragments.get(index);
    }

    @Override
    public Fragment a(int position) {
        return getFragment(position);
    }

    @Override
    public int b() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence b(int position) {
        if (fragments != null) {
            BaseFragment fragment = fragments.get(position);
            return fragment.getTitle();
        } else {
            // Empty title while no fragments are set.
            return "";
        }
    }
}
