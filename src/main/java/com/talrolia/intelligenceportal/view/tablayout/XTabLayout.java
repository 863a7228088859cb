/*
 * Builds one TextView tab for each page of the pager's adapter inside a horizontal strip, and
 * keeps the tabs' look in step with the current page. setupWithViewPager stores the pager, fills
 * the strip through populate and listens for page changes. A tap on a tab sets the pager's item,
 * which fires onPageSelected and so select. select colours and bolds the chosen tab and scrolls
 * the row to centre it.
 */
package com.talrolia.intelligenceportal.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tab titles tied to a ViewPager: the titles come from the pager's adapter, a
 * tap turns the page, and the selected title is shown bold and coloured.
 */
public class XTabLayout extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.parseColor("#0056FF");
	private static final int NORMAL_COLOR = Color.parseColor("#333333");

	/**
	 * The scroll view's only child; it holds only the TextViews made in populate, which is what
	 * lets select cast each child.
	 */
	private final LinearLayout tabStrip;
	private ViewPager viewPager;

	public XTabLayout(Context context) {
		this(context, null);
	}

	public XTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabStrip = new LinearLayout(context);
		tabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Set the adapter on the pager before calling this: populate reads the titles only here, so
	 * later changes to the adapter don't reach the tabs.
	 */
	public void setupWithViewPager(ViewPager pager) {
		this.viewPager = pager;
		populate();
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	private void populate() {
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// 12 dp turned into pixels for this screen, so a density of 2 gives 24 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			boolean selected = i == position;
			tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
			tab.getPaint().setFakeBoldText(selected);
			tab.invalidate();
		}
		View selectedTab = tabStrip.getChildAt(position);
		if (selectedTab != null) {
			// Puts the tab's centre at the view's centre: with left 300, tab width 100 and view
			// width 400 the target is 300 − 150 = 150.
			smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
		}
	}
}
