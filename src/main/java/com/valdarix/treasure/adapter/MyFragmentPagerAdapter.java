/*
 * Serves a fixed list of fragments and their tab titles to a ViewPager, both set together by
 * addTitlesAndFragments.
 */
package com.valdarix.treasure.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager under a TabLayout.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private String[] mTitles = new String[0];
    private List<Fragment> mFragments = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both arrays are used as given and read by position: the page count comes from fragments, so
     * titles needs at least as many entries.
     */
    public void addTitlesAndFragments(String[] titles, List<Fragment> fragments) {
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
