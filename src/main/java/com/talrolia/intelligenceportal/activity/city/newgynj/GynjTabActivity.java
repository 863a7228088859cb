/*
 * Bottom-tab container that keeps three stacked content areas and shows one of them at a time.
 * changeTab records the current tab, shows its area (placing a fresh fragment for the "my" and
 * search tabs) and updates the tab icons. The main fragment is placed in onCreate and again
 * whenever the main tab is tapped. Back presses go to the current fragment's historyBack through
 * its static getInstance, and that fragment may call this activity's historyBack to switch tabs or
 * finish. The upload tab starts a separate activity only when the login flag equals 3; otherwise
 * it shows a dialog that offers to log in again.
 */
package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.ShareSDK;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * @Description: 底部标签页容器
 */
public class GynjTabActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These tab ids are stored in curFragment and used in every switch in this class.
	 */
	public static final int FRAGMENT_MAIN = 0;
	public static final int FRAGMENT_MY = 1;
	public static final int FRAGMENT_SEARCH = 2;
	
	/**
	 * Holds the FRAGMENT_* value last passed to changeTab. Back handling is routed by this value;
	 * tapping the upload tab never changes it.
	 */
	private int curFragment;
	private ImageView imgMain, imgUpload, imgSearch;
	private RelativeLayout layoutContentMain, layoutContentSearch,
			layoutContentMy;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	/**
	 * Set in onCreate; fragments use it to switch tabs or pass back navigation up to this
	 * activity.
	 */
	private static GynjTabActivity instance;
	private HttpManger http;

	public static GynjTabActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.gynj_tab);
		ShareSDK.initSDK(this);
		// The HTTP helper reports to mHandler; fragments reach it through getHttp.
		http = new HttpManger(this, mHandler);
		mFragmentManager = getSupportFragmentManager();
		imgMain = (ImageView) findViewById(R.id.gynj_bottom_main);
		imgUpload = (ImageView) findViewById(R.id.gynj_bottom_upload);
		imgSearch = (ImageView) findViewById(R.id.gynj_bottom_search);

		layoutContentMain = (RelativeLayout) findViewById(R.id.gynj_content_main);
		layoutContentSearch = (RelativeLayout) findViewById(R.id.gynj_content_search);
		layoutContentMy = (RelativeLayout) findViewById(R.id.gynj_content_my);

		imgMain.setOnClickListener(this);
		imgUpload.setOnClickListener(this);
		imgSearch.setOnClickListener(this);

		// The main fragment is committed before changeTab, so the main area already has content
		// when it is made visible.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(R.id.gynj_content_main,
				GynjMainFragment.newInstance());
		mFragmentTransaction.commit();
		changeTab(FRAGMENT_MAIN);
	}

	public HttpManger getHttp() {
		return http;
	}

	/**
	 * For the main tab, only visibility changes, so the existing main fragment is kept. The "my"
	 * and search tabs get a new fragment each time. For example, search, then main, then search
	 * again creates a new GynjSearchFragment that reloads the search home URL and loses its page
	 * stack.
	 */
	private void openFragment(int pos) {
		switch (pos) {
		case FRAGMENT_MAIN:
			layoutContentMain.setVisibility(View.VISIBLE);
			layoutContentMy.setVisibility(View.INVISIBLE);
			layoutContentSearch.setVisibility(View.INVISIBLE);
			break;
		case FRAGMENT_MY:
			layoutContentMain.setVisibility(View.INVISIBLE);
			layoutContentSearch.setVisibility(View.INVISIBLE);
			layoutContentMy.setVisibility(View.VISIBLE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_my,
					GynjMyFragment.newInstance());
			mFragmentTransaction.commit();
			break;
		case FRAGMENT_SEARCH:
			layoutContentMain.setVisibility(View.INVISIBLE);
			layoutContentMy.setVisibility(View.INVISIBLE);
			layoutContentSearch.setVisibility(View.VISIBLE);
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_search,
					GynjSearchFragment.newInstance());
			mFragmentTransaction.commit();
			break;
		default:
			break;
		}
	}

	public void changeTab(int pos) {
		// A value outside the three ids is still stored, but then no area or icon changes.
		curFragment=pos;
		openFragment(pos);
		switch (pos) {
		case FRAGMENT_MAIN:
			// The chosen tab gets a fixed drawable while the others keep selectors. For
			// FRAGMENT_MY, all three icons keep selectors.
			imgMain.setBackgroundResource(R.drawable.gynj_home_y);
			imgSearch.setBackgroundResource(R.drawable.selector_gynj_search);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		case FRAGMENT_MY:
			imgMain.setBackgroundResource(R.drawable.selector_gynj_main);
			imgSearch.setBackgroundResource(R.drawable.selector_gynj_search);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		case FRAGMENT_SEARCH:
			imgMain.setBackgroundResource(R.drawable.selector_gynj_main);
			imgSearch.setBackgroundResource(R.drawable.gynj_search_y);
			imgUpload.setBackgroundResource(R.drawable.selector_gynj_upload);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by fragments once their own history is used up. On the main tab it closes the
	 * activity; other tabs return to main through changeTab, which shows the main fragment that is
	 * already there.
	 */
	public void historyBack() {
		switch (curFragment) {
		case FRAGMENT_MAIN:
			finish();
			break;
		case FRAGMENT_MY:
			changeTab(FRAGMENT_MAIN);
			break;
		case FRAGMENT_SEARCH:
			changeTab(FRAGMENT_MAIN);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gynj_bottom_main:
			// A tap here always replaces the main fragment with a new instance, unlike the return
			// to main made by historyBack.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			mFragmentTransaction.replace(R.id.gynj_content_main,
					GynjMainFragment.newInstance());
			mFragmentTransaction.commit();
			changeTab(FRAGMENT_MAIN);
			break;
		case R.id.gynj_bottom_search:
			changeTab(FRAGMENT_SEARCH);
			break;
		case R.id.gynj_bottom_upload:
			// Opening the upload screen leaves curFragment and the visible tab unchanged.
			if(IpApplication.getInstance().getLoginUserFlag()==3){
				Intent intent = new Intent(GynjTabActivity.this,
						GynjUploadActivity.class);
				startActivity(intent);
			}else{
				makeDialogTips();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so system back never closes the activity directly. Closing happens
		// only when the main fragment calls historyBack and it reaches finish.
		switch (curFragment) {
		case FRAGMENT_MAIN:
			GynjMainFragment.getInstance().historyBack();
			break;
		case FRAGMENT_MY:
			GynjMyFragment.getInstance().historyBack();
			break;
		case FRAGMENT_SEARCH:
			GynjSearchFragment.getInstance().historyBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出提示框
	 */
	private void makeDialogTips() {
		// A translucent, untitled dialog that stays open when the user touches outside it.
		final Dialog dialog = new Dialog(GynjTabActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);// 创建自定义样式dialog
		dialog.setCanceledOnTouchOutside(false);// 点击dialog外不关闭
		View v = LayoutInflater.from(GynjTabActivity.this).inflate(
				R.layout.login_tips, null);
		((TextView) v.findViewById(R.id.textcontent)).setText("请先实名");
		dialog.setContentView(v);
		Button ok = (Button) v.findViewById(R.id.ok);
		Button cancel = (Button) v.findViewById(com.dravelin.hsfacedetector.R.id.cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming logs the user out. It clears the login flag, records the usage, and
				// closes the dialog before finishing this activity. It then writes loginout=1 to
				// the "data" preferences with a synchronous commit, stops the XMPP service, closes
				// other activities apart from the current LoginActivity instance, and opens the
				// login screen.
				ConstRegister.isLogin=false;
				logUse("login");
				dialog.dismiss();
				GynjTabActivity.this.finish();
				getApplication()
						.getSharedPreferences("data",
								android.content.Context.MODE_PRIVATE).edit()
						.putInt("loginout", 1).commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				startActivity(new Intent(GynjTabActivity.this,
						LoginActivity.class));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog and leaves the user on the current tab.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
