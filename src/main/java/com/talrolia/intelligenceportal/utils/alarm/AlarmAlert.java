/*
 * Alert screen for a reminder: it loops the default ringtone, shows the "content" extra from its
 * intent, and stops the sound and closes on the OK button or Back, releasing the player when
 * destroyed.
 */
package com.talrolia.intelligenceportal.utils.alarm;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.IOException;

public class AlarmAlert extends BaseActivity {
	/**
	 * One player per activity instance; OK or Back stops it and onDestroy releases it.
	 */
	final MediaPlayer mp = new MediaPlayer();
	private Button btn_ok;
	private TextView text_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alarmdialog);
		btn_ok = (Button) findViewById(R.id.ok);
		// The text view id comes from the JPush library's R class, not the app's.
		text_content = (TextView) findViewById(cn.jpush.client.android.R.id.text_content);
		Intent mIntent = this.getIntent();
		// Any setup failure is only printed, so the screen still shows the content, just without
		// sound.
		try {
			mp.setDataSource(AlarmAlert.this, RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			mp.setLooping(true);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		text_content.setText(mIntent.getStringExtra("content"));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mp.stop();
				AlarmAlert.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		mp.stop();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}

	@Override
	protected void setStatusBar() {
		super.setStatusBar();
		NewStatusBarUtil.setStatusBarColor(this, getResources().getColor(
				R.color.update_bg), 0);
	}
}
