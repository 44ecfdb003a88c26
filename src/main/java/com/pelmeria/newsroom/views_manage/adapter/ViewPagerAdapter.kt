/*
 * Feeds a ViewPager its fragments and tab titles by position, from two parallel lists.
 */
package com.pelmeria.newsroom.views_manage.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(
    var fragmentList: List<Fragment>,
    fragmentManager: FragmentManager,
    val listTitle: List<String>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        // The page count follows listTitle, so fragmentList needs at least as many entries, or
        // getItem throws IndexOutOfBoundsException.
        return listTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return listTitle[position]
    }
}
