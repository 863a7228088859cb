package com.talrolia.intelligenceportal.zmxy;

import android.os.Bundle;
import android.view.View;

import com.talrolia.intelligenceportal.BaseFragment;

/**
 * A BaseFragment that loads its data only once its view exists and it is the page the user sees
 * (a ViewPager tells it through setUserVisibleHint). loadData runs once per created view.
 */
public abstract class LazyBaseFragment extends BaseFragment {

    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isLoaded = false;
    }

    private void lazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            loadData();
        }
    }

    /**
     * Loads the page's data; called the first time the page is both created and visible.
     */
    protected abstract void loadData();
}
