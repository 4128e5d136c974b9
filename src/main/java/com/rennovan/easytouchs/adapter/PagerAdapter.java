/*
 * Supplies a two-page pager, with Screen1Fragment at index 0 and Screen2Fragment at index 1.
 */
package com.rennovan.easytouchs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennovan.easytouchs.fragment.Screen1Fragment;
import com.rennovan.easytouchs.fragment.Screen2Fragment;

public class PagerAdapter extends FragmentPagerAdapter {
    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Any index other than 0 or 1 gives null, but getCount keeps the pager to those two
        // indexes.
        switch (i) {
            case 0:
                fragment = new Screen1Fragment();
                break;
            case 1:
                fragment = new Screen2Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
