package com.talrolia.intelligenceportal.components;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * A small screen with the progress of a download (the new app version, a plug-in, a report).
 * The downloader reaches the screen through getInstance(), never null: until the screen opens it is
 * one not shown (not in front), on which the downloader's calls do nothing.
 */
public class DownloadProgressDialog extends Activity {

	private static DownloadProgressDialog instance;

	private ProgressBar progressBar;
	private TextView textProgress;
	private boolean onFront;
	private int lastLoaded;
	private int lastTotal;

	public static DownloadProgressDialog getInstance() {
		if (instance == null) {
			instance = new DownloadProgressDialog();
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_progress_dialog);
		setFinishOnTouchOutside(false);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
		textProgress = (TextView) findViewById(R.id.download_text);
		instance = this;
		showProgress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		onFront = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	/** True while the screen is in front. */
	public boolean isOnFront() {
		return onFront;
	}

	/** Shows loaded of total (both in KB). */
	public void updateProgress(int loaded, int total) {
		lastLoaded = loaded;
		lastTotal = total;
		showProgress();
	}

	private void showProgress() {
		if (progressBar == null) {
			return;
		}
		int percent = lastTotal > 0 ? (int) (lastLoaded * 100L / lastTotal) : 0;
		progressBar.setProgress(percent);
		textProgress.setText(lastTotal > 0 ? lastLoaded + "KB/" + lastTotal + "KB (" + percent + "%)" : "");
	}

	/** Closes the screen (download finished or failed). */
	public void closseProgressDialog() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// The download goes on in the background; back only hides the progress.
		moveTaskToBack(false);
		finish();
	}
}
