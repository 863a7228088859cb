/*
 * Defers loadData until the view exists and the user-visible hint is true, and runs it at most
 * once for each view. Both onViewCreated and setUserVisibleHint try, since either may come last.
 */
package com.talrolia.intelligenceportal.zmxy;

import android.os.Bundle;
import android.view.View;

import com.talrolia.intelligenceportal.BaseFragment;

/**
 * 懒加载Fragment：视图建好并且对用户可见时才调用一次loadData（ViewPager中切换到该页时才请求数据）
 */
public abstract class LazyBaseFragment extends BaseFragment {

	private boolean isViewCreated = false;
	private boolean isLoaded = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreated = true;
		tryLoadData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryLoadData();
	}

	private void tryLoadData() {
		if (isViewCreated && getUserVisibleHint() && !isLoaded) {
			isLoaded = true;
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing both flags lets loadData run again once a new view is created.
		super.onDestroyView();
		isViewCreated = false;
		isLoaded = false;
	}

	/**
	 * 加载数据
	 */
	protected abstract void loadData();
}
