/*
 * Inflates the float layout to fill this RelativeLayout and keeps the FloatView found inside it.
 * showContent and hideContent only forward to that view. init(FragmentActivity) adds a new
 * GridViewFragement to the floatmenucontent container through the activity's support fragment
 * manager. It should therefore run once this view is part of the activity's hierarchy.
 */
package com.talrolia.intelligenceportal.view.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrolia.intelligenceportal_jiangning.R;

public class FloatContentView extends RelativeLayout {

	private FloatView mFloatView;
	private int itemHeight;
	private GridViewFragement fragment;

	public FloatContentView(Context context) {
		super(context);
		init();
	}

	public FloatContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FloatContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.floatviewlayout, null);

		mFloatView = (FloatView) view.findViewById(R.id.floatview);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(view, lp);
	}

	public void init(FragmentActivity activity) {
		fragment = new GridViewFragement();
		setFragment(activity.getSupportFragmentManager(), fragment);
	}

	public void setFragment(FragmentManager fm, Fragment fragment) {
		// commit() schedules the add rather than running it at once, and the container is looked
		// up by id among the activity's views when the transaction runs.
		fm.beginTransaction().add(R.id.floatmenucontent, fragment).commit();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	public void showContent() {
		mFloatView.showContent();
	}

	public void hideContent() {
		mFloatView.hideContent();
	}
}
