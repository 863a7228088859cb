/*
 * Shows the picture file named by the pathName extra, decoded at a reduced size that fits the
 * screen, with the title and watermark extras as text and a back button that finishes the screen.
 */
package com.talrolia.intelligenceportal.activity.tbs;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Shows a downloaded picture ("pathName") under its "title", with the "file_watermark" over it.
 */
public class ImagePreviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p1_activity_preview);
		((TextView) findViewById(R.id.preview_title)).setText(getIntent().getStringExtra("title"));
		String watermark = getIntent().getStringExtra("file_watermark");
		((TextView) findViewById(R.id.preview_watermark)).setText(watermark == null ? "" : watermark);
		findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.preview_image);
		image.setVisibility(View.VISIBLE);
		String path = getIntent().getStringExtra("pathName");
		if (path != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the picture's width and height and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int sample = 1;
			while (options.outWidth / sample > metrics.widthPixels
					|| options.outHeight / sample > metrics.heightPixels) {
				// Doubles the sample until both sides fit the screen. For example, 4000x3000 on a
				// 1080x1920 screen becomes 2000x1500 and then 1000x750, so the sample is 4.
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			image.setImageBitmap(BitmapFactory.decodeFile(path, options));
		}
	}
}
