/*
 * Feeds the creation screen's ViewPager from a fragment list set by setFragments; each page's
 * fragment and tab title come from the list at that position, and with no list the pager has zero
 * pages.
 */
package com.jalrazo.audioeditor.mp3editor.musiceditor.creation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrazo.audioeditor.mp3editor.musiceditor.base.BaseFragment;

import java.util.List;

public class CreationPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public CreationPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public BaseFragment getFragment(int index) {
        // Returns null with no list; an index outside the list throws from List.get.
        return fragments == null ? null : fragments.get(index);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments != null) {
            return fragments.get(position).getTitle();
        } else {
            return "";
        }
    }
}
