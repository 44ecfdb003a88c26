package com.pelmeria.newsroom.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Pages of a ViewPager, one fragment each, in list order.
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;

    public BaseViewPagerAdapter(KJFragmentActivity activity, List<BaseFragment> fragments) {
        super(activity.getSupportFragmentManager());
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
