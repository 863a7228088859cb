package com.talrolia.intelligenceportal.activity.pronunciation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块网页. Hosts MoudleWebFragmentNew with the extras its callers put in the intent (url, title,
 * key, znmhFlag, publickey, needAuth, fromqrcode, ismsg, qrextras) as the fragment's arguments.
 * Back goes through the page first; results of scans started on this activity reach the page.
 */
public class MoudleWebActivity extends BaseActivity {

	private static final String FRAGMENT_TAG = "moudle_web";

	private MoudleWebFragmentNew fragment;

	public static class WebParam {
		private String name;
		private String value;

		public String getName() {
			return "" + name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return "" + value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moudle_web);

		Fragment f = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (f instanceof MoudleWebFragmentNew) {
			fragment = (MoudleWebFragmentNew) f;
		} else {
			fragment = new MoudleWebFragmentNew();
			fragment.setArguments(getArguments(getIntent()));
			getSupportFragmentManager().beginTransaction()
					.add(R.id.moudle_web_content, fragment, FRAGMENT_TAG).commit();
		}
	}

	private Bundle getArguments(Intent intent) {
		Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
		args.putBoolean("istab", false);
		return args;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (fragment != null && fragment.isAdded()) {
			fragment.updateArguments(getArguments(intent));
		}
	}

	@Override
	public void onBackPressed() {
		if (fragment != null && fragment.isAdded() && fragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests the fragment started itself come back to it directly; the ones it started on
		// this activity (code scans) are handed on here.
		if ((requestCode & 0xffff0000) == 0 && fragment != null && fragment.isAdded()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The parameters of a URL's query and of the query inside its "#" part, the latter winning.
	 */
	public static ArrayList<WebParam> parasParams(String url) {
		ArrayList<WebParam> params = new ArrayList<WebParam>();
		for (MoudleWebFragmentNew.WebParam p : MoudleWebFragmentNew.parasParams(url)) {
			WebParam param = new WebParam();
			param.setName(p.getName());
			param.setValue(p.getValue());
			params.add(param);
		}
		return params;
	}

	public static WebParam getParam(List<WebParam> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			WebParam param = list.get(i);
			if (param.getName().equals(name)) {
				return param;
			}
		}
		return null;
	}
}
