/*
 * Fragment that only inflates the new_main_maker layout; it attaches no listeners or data, and
 * newInstance builds it with no arguments.
 */
package com.talrolia.intelligenceportal_demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Title: NewMakerFragment
 */
public class NewMakerFragment extends BaseFragment {

    public static NewMakerFragment newInstance() {
        NewMakerFragment fragment = new NewMakerFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the XML root are not applied against
        // the container.
        View rootView = inflater.inflate(R.layout.new_main_maker, null);
        return rootView;
    }

}
