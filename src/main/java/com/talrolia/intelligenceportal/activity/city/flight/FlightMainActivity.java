/*
 * Hosts the flight query screen: a back button, a two-tab radio group and a content container. The
 * container holds either FlightDynamicFragment or FlightStatusWebFragment. A boolean intent extra
 * "fromvoice" picks the first one shown: when it is absent or false the list appears, and when it
 * is true the web page appears with the first tab coloured as selected. Every tab change commits a
 * new transaction that replaces the container's content with a fresh fragment instance, and swaps
 * the text colours of the two tabs.
 */
package com.talrolia.intelligenceportal.activity.city.flight;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 航班动态
 * 
 */
public class FlightMainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    RelativeLayout backLayout;
    RadioGroup tabGroup;

    private FragmentManager mFragmentManager;
    /**
     * Reassigned on each switch, because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_main);
        // Must be fetched before initView, which uses it to commit the first fragment.
        mFragmentManager = getSupportFragmentManager();
        initView();
    }

    void initView() {
        TextView title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        backLayout = (RelativeLayout) findViewById(R.id.btn_left);
        tabGroup = (RadioGroup) findViewById(R.id.flight_tabgroup_radiogroup);
        title.setText("航班查询");
        title.setTextColor(getResources().getColor(R.color.color_new_city));
        // Runs after the lookups above, since it registers listeners on backLayout and tabGroup.
        setEvent();

        // The extra defaults to false, so a launch without it shows the flight list.
        if (!getIntent().getBooleanExtra("fromvoice", false)) {
            FlightDynamicFragment f = new FlightDynamicFragment();
            fragmentTransaction = mFragmentManager.beginTransaction();
            // replace removes whatever fragment the container held. Because a new instance is
            // created each time, the list state is not kept across tab switches.
            fragmentTransaction.replace(R.id.flight_content_relativelayout, f);
            fragmentTransaction.commit();
        } else {
            // Only the tab colours change here; the group's checked button is not set, so
            // onCheckedChanged is not triggered.
            RadioButton rb1 = (RadioButton) findViewById(R.id.flight_tab1_radiobutton);
            RadioButton rb2 = (RadioButton) findViewById(R.id.flight_tab2_radiobutton);
            rb1.setTextColor(getResources().getColor(R.color.color_yellow));
            rb2.setTextColor(getResources().getColor(R.color.color_3));
            FlightStatusWebFragment f = new FlightStatusWebFragment();
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flight_content_relativelayout, f);
            fragmentTransaction.commit();
        }
    }

    void setEvent() {
        backLayout.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Tab 1 shows the web page and tab 2 shows the list. Each branch colours the checked tab
        // yellow and the other tab with color_3.
        switch (checkedId) {
        case R.id.flight_tab1_radiobutton:
            RadioButton rb1 = (RadioButton) findViewById(checkedId);
            RadioButton rb2 = (RadioButton) findViewById(R.id.flight_tab2_radiobutton);
            rb1.setTextColor(getResources().getColor(R.color.color_yellow));
            rb2.setTextColor(getResources().getColor(R.color.color_3));
            FlightStatusWebFragment f = new FlightStatusWebFragment();
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flight_content_relativelayout, f);
            fragmentTransaction.commit();
            break;
        case R.id.flight_tab2_radiobutton:
            // The locals are reused with swapped roles: here rb1 is tab 2 (the checked tab) and
            // rb2 is tab 1.
            rb1 = (RadioButton) findViewById(checkedId);
            rb2 = (RadioButton) findViewById(R.id.flight_tab1_radiobutton);
            rb1.setTextColor(getResources().getColor(R.color.color_yellow));
            rb2.setTextColor(getResources().getColor(R.color.color_3));
            FlightDynamicFragment fd = new FlightDynamicFragment();
            fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flight_content_relativelayout, fd);
            fragmentTransaction.commit();
            break;
        }
    }

}
