/*
 * Feeds a ViewPager2 with fragments from a list supplied by the caller. The page count is the list
 * size, and page i is the fragment instance stored at index i.
 */
package com.fenlanix.android.HomeRevamp.Adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class PQPagerAdapter(
    fm: FragmentManager,
    lifeCycle: Lifecycle,
    private val fragmentList: ArrayList<Fragment>
) : FragmentStateAdapter(fm, lifeCycle) {

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
