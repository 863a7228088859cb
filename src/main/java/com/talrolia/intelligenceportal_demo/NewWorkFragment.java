/*
 * Fragment that only inflates the new_main_work layout and has no state or behaviour of its own;
 * newInstance is a plain factory.
 */
package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal_jiangning.R;

public class NewWorkFragment extends BaseFragment {

	public static NewWorkFragment newInstance() {
		return new NewWorkFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_main_work, null);
		return v;
	}
}
