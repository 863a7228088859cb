/*
 * Serves a replaceable list of fragments to a ViewPager and records which one is primary. Before
 * swapping in a new list, setFragments removes the old fragments from the FragmentManager and runs
 * that removal at once. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged
 * makes the pager drop and rebuild every page instead of keeping cached ones.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class NewMainFragmentAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    private final FragmentManager fm;
    private Fragment currentFragment;


    /**
     * This constructor leaves fragments null, so setFragments must be called before the pager asks
     * for a count or an item.
     */
    public NewMainFragmentAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public NewMainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);// 显示第几个页面
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Tracks the page the pager marks as primary, which getCurrentFragment returns.
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public int getCount() {
        return fragments.size();// 有几个页面
    }

    public void setFragments(ArrayList fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal now, so the manager no longer holds the old fragments when the
            // pager creates pages for the new list.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void updateFragment(ArrayList fragments) {
        // As in setFragments, the old fragments are removed first.
        setFragments(fragments);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
