/*
 * Serves a given list of fragments as pager pages with titles taken from a matching list, and only
 * the current page's fragment is resumed.
 */
package com.talrolia.intelligenceportal.view.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

	private final List<? extends Fragment> mFragments;
	private final List<String> mTitles;

	public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		this.mFragments = fragments;
		this.mTitles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so the pager never asks getItem for a page.
		return mFragments == null ? 0 : mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Missing titles become empty: with 3 fragments and 2 titles, page 2 gets "".
		return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
	}
}
