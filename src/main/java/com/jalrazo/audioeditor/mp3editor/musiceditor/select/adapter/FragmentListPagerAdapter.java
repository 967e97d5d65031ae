/*
 * Feeds a view pager from a list of fragments that can be replaced, and each page's title comes
 * from that fragment's own getTitle. Until setFragments supplies a list, the pager sees zero pages
 * and blank titles.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.select.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The list is held by reference. Notifying here makes the pager re-read the count and the
     * pages.
     */
    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public List<BaseFragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments != null) {
            return fragments.get(position).getTitle();
        }
        return "";
    }
}
