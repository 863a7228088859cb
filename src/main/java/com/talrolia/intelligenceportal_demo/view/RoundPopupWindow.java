/*
 * Builds a full-screen, focusable popup that holds a circular spin menu over a blurred screenshot
 * of the host activity. roundWindow inflates the layout, loads six icon items into the menu and
 * wires the tap handling. All of this happens before the window is returned for showing. Taps on
 * menu items map to actions by id: starting activities by explicit class name with the user's id
 * and stored token, or dismissing the popup. A touch released above the menu area also closes it.
 */
package com.talrolia.intelligenceportal_demo.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.share.ScreenShot;
import com.talrolia.intelligenceportal_demo.entity.RoundViewItem;
import com.talrolia.intelligenceportal_demo.util.BlurEffect;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class RoundPopupWindow extends PopupWindow {

	private BaseActivity baseActivity;
	private PopupWindow window;
	private static RoundPopupWindow roundPopupWindow;
	private Context mContext;
	private Bitmap mBitmap;
	private Resources res;

	/**
	 * Creates a new object on every call and stores it in the static field, so the field always
	 * refers to the most recent instance.
	 */
	public static RoundPopupWindow getInstance() {
		roundPopupWindow = new RoundPopupWindow();
		return roundPopupWindow;
	}

	/**
	 * Stores the activity and context in fields because the tap handlers and vibrate() read them
	 * after this method returns. Each call replaces the window field with a newly built
	 * PopupWindow.
	 */
	public PopupWindow roundWindow(BaseActivity activity, Context context,
			int height) {
		baseActivity = activity;
		mContext = context;

		// Must be set before setMenuItem below, which decodes every icon through this Resources
		// object.
		res = context.getResources();
		
		View view = LayoutInflater.from(context).inflate(R.layout.roundview,
				null);
		// MATCH_PARENT in both directions makes the popup cover the screen, and the final true
		// makes it focusable.
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		window.setContentView(view);

		final RelativeLayout layout = (RelativeLayout) view
				.findViewById(R.id.pop_layout);
		final RelativeLayout whole = (RelativeLayout) view
				.findViewById(R.id.whole);

		final RoundSpinView roundSpinView = (RoundSpinView) view
				.findViewById(R.id.roundSpinView);
		setMenuItem(roundSpinView);
		setOnRoundSpinViewListener(roundSpinView);

		window.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xd0000000);

		// Captures the activity as it looks now, before the popup appears, then blurs it with
		// radius 15 for use as the outer background.
		Bitmap bmp = ScreenShot.takeScreenShot(baseActivity);
		Bitmap blurBit = BlurEffect.fastblur(context, bmp, 15);

		layout.setBackground(new BitmapDrawable(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.artifact_bj)));
		// The blurred background is applied later through the view's message queue rather than
		// immediately.
		whole.post(new Runnable() {
			@Override
			public void run() {
				whole.setBackgroundDrawable(new BitmapDrawable(blurBit));
			}
		});

		// Compares the release point with the top of the menu container. For example, with the top
		// at 400 a lift at y 250 dismisses the window, while a lift at 600 leaves it open.
		// Returning true consumes every touch.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = whole.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		return window;
	}

	private void setOnRoundSpinViewListener(final RoundSpinView roundSpinView) {
		roundSpinView
				.setOnRoundSpinViewListener(new RoundSpinView.onRoundSpinViewListener() {

					@Override
					public void onSingleTapUp(int id) {
						// Ids 0 to 3 match the items registered in setMenuItem: scan, personal
						// center, bus and road data. Id 6 closes the popup.
						switch (id) {
						case 0:
							startQrCodeScan();
							break;
						case 1:
							//个人中心
							Intent intent1 = new Intent(baseActivity,
										PersonalCenterActivity.class);
							baseActivity.startActivity(intent1);
							break;
						case 2:
							//公交
							showTrafficNextBus();
							break;
						case 3:
							//路况大数据
							Intent intent2 = new Intent(); 
							
							// An explicit component is used. If no activity with this class name
							// exists, startActivity throws ActivityNotFoundException.
							intent2.setComponent(new ComponentName(
									baseActivity,
									"com.tuhui.fangxun.MainActivity")); 
							intent2.putExtra(
									"userId",
									IpApplication.getInstance().getUserId_2());
							intent2.putExtra(
									"token",
									IpApplication.getInstance().getSPData(
											"verifyToken"));
							baseActivity.startActivity(intent2);
							break;
						case 4:
							//语音识别
						    break;
						case 5:
							//公共自行车
							break;
						case 6:
							// 取消窗口
							window.dismiss();
							break;
						default:
							break;
						}
					}

					@Override
					public void onLongPress(int id) {
						vibrate();
					}
				});
	}

	/**
	 * Vibrates for 100 ms. It reads mContext, so it only works after roundWindow has run.
	 */
	public void vibrate() {
		Vibrator vibrator = (Vibrator) mContext
		.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}

	public void startQrCodeScan() {
	}

	/**
	 * Looks up a module by key and, if one is found, opens its URL in MoudleWebActivity with the
	 * module value as the title. A null lookup starts nothing.
	 */
	private void showModuleWeb(String key) {
		CityModuleEntity cityModuleEntity = IpApplication.getInstance()
				.getModule(key);
		if (cityModuleEntity != null) {
			String moudlekey = cityModuleEntity.getKEY();
			String moudleurl = cityModuleEntity.getMOUDLEURL();
			String moudleValue = cityModuleEntity.getVALUE();
			Intent intent = new Intent(baseActivity, MoudleWebActivity.class);
			intent.putExtra("url", moudleurl);
			intent.putExtra("title", moudleValue);
			intent.putExtra("key", moudlekey);
			baseActivity.startActivity(intent);
		}
	}

	/**
	 * Each item's drawable is decoded and registered under its id and name. mBitmap ends up
	 * holding only the last decoded icon.
	 */
	private void setMenuItem(RoundSpinView roundSpinView) {

		List<RoundViewItem> list = new ArrayList<RoundViewItem>();
		
		list.add(new RoundViewItem(0, "扫一扫", R.drawable.artifact_sao));
		list.add(new RoundViewItem(1, "身份二维码", R.drawable.artifact_erwei));
		list.add(new RoundViewItem(2, "实时公交", R.drawable.artifact_gongjiao));
		list.add(new RoundViewItem(3, "路况大数据", R.drawable.artifact_lukuang));
		list.add(new RoundViewItem(4, "语音", R.drawable.artifact_yy));
		list.add(new RoundViewItem(5, "公共自行车", R.drawable.artifact_zxc));
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RoundViewItem item = list.get(i);
			mBitmap = BitmapFactory.decodeResource(res,
					item.getBitId());
			roundSpinView.setMenu(item.get_id(), mBitmap, item.getName());
		}
	}
	
	/**
	 * Starts the bus search screen, passing the user's id, name, phone number (as serialNo) and
	 * the stored verify token.
	 */
	private void showTrafficNextBus(){
		Intent intent = new Intent(); 
		intent.setComponent(new ComponentName(
				baseActivity,
				"com.morantech.traffic.app.activity.TrafficSearchActivity")); 
		intent.putExtra(
				"userId",
				IpApplication.getInstance().getUserId_2());
		intent.putExtra(
				"userName",
				IpApplication.getInstance().getUserName());
		intent.putExtra(
				"serialNo",
				IpApplication.getInstance().getTelPhone());
		intent.putExtra(
				"token",
				IpApplication.getInstance().getSPData(
						"verifyToken"));
		baseActivity.startActivity(intent);
	}
}
