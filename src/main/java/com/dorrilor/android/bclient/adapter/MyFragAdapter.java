/*
 * Feeds a ViewPager from a fixed list of fragments and a parallel titles array, both indexed by
 * page position. The state pager adapter may destroy off-screen fragments and keep only their
 * saved state. The titles array must have at least as many entries as there are fragments.
 */
package com.dorrilor.android.bclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MyFragAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;
    String[] titles;

    public MyFragAdapter(FragmentManager fm, List<Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int pos) {
        return fragments.get(pos);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
