/*
 * Supplies a ViewPager with three intro pages, each inflated from the same layout and showing a
 * different drawable. All three views are built once in the constructor and kept in views; the
 * pager adds and removes those same instances as pages come and go, and the view itself serves as
 * each page's key.
 */
package com.talrolia.intelligenceportal.adapter.family;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class HealthHelpAdapter extends PagerAdapter {
	List<View> views = new ArrayList<View>();

	private ImageView imageOne;
	private ImageView imageTwo;
	private ImageView imageThree;
	private Button butConfirmOne;
	private Button butConfirmTwo;
	private Button butConfirmThree;
	private BaseActivity mActivity;
	private String familyId;

	/**
	 * Removes the same instance instantiateItem added for this position, keeping the container and
	 * the list in step.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	/**
	 * instantiateItem returns the page view itself as its key, so an identity check is enough to
	 * match them.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Every page view is built here, so the page count is fixed at three for the adapter's life.
	 */
	public HealthHelpAdapter(BaseActivity activity, String familyId) {
		this.mActivity = activity;
		this.familyId = familyId;
		View view1 = LayoutInflater.from(activity).inflate(
				R.layout.health_item_confirm, null);
		imageOne = (ImageView) view1.findViewById(R.id.pic);
		View view2 = LayoutInflater.from(activity).inflate(
				R.layout.health_item_confirm, null);
		imageTwo = (ImageView) view2.findViewById(R.id.pic);
		View view3 = LayoutInflater.from(activity).inflate(
				R.layout.health_item_confirm, null);
		imageThree = (ImageView) view3.findViewById(R.id.pic);

		// Insertion order sets the page order seen in the pager.
		views.add(view1);
		views.add(view2);
		views.add(view3);

		imageOne.setImageResource(R.drawable.health_intro_01);
		imageTwo.setImageResource(R.drawable.health_intro_02);
		imageThree.setImageResource(R.drawable.health_intro_03);
	}

}
