/*
 * start passes the file path, extension, title and watermark as intent extras, and onCreate reads
 * them back to fill the title, watermark and body views. The body shows "文件不存在" when the path is
 * null or no file exists there. A "txt" extension, in any case, shows the whole file read as
 * UTF-8. Any other extension shows the name and the size in whole kilobytes.
 */
package com.talrolia.intelligenceportal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Shows a downloaded document under its title, with the watermark over it: the text of a text
 * file, else the file's name and size (the document engine draws the other kinds).
 */
public class PreviewActivity extends Activity {

	private static final String EXTRA_PATH = "path";
	private static final String EXTRA_EXT = "ext";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_WATERMARK = "file_watermark";

	public static void start(Context context, String path, String ext, String title, String watermark) {
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(EXTRA_EXT, ext);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WATERMARK, watermark);
		// Starting an activity from a non-activity context, such as the application or a service,
		// needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p1_activity_preview);
		String path = getIntent().getStringExtra(EXTRA_PATH);
		String ext = getIntent().getStringExtra(EXTRA_EXT);
		((TextView) findViewById(R.id.preview_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
		String watermark = getIntent().getStringExtra(EXTRA_WATERMARK);
		((TextView) findViewById(R.id.preview_watermark)).setText(watermark == null ? "" : watermark);
		findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView text = (TextView) findViewById(R.id.preview_text);
		File file = path == null ? null : new File(path);
		if (file == null || !file.exists()) {
			text.setText("文件不存在");
		} else if ("txt".equalsIgnoreCase(ext)) {
			text.setText(readText(file));
		} else {
			// Integer division: a 1500-byte file shows "1KB", and anything under 1024 bytes shows
			// "0KB".
			text.setText(file.getName() + "\n" + (file.length() / 1024) + "KB");
		}
	}

	private static String readText(File file) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops "\n" and "\r\n" alike, so every line, the last included, ends in
				// a single '\n'.
				sb.append(line).append('\n');
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
