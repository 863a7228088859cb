/*
 * The owner passes the page's bitmap to startParse before showing the pop-up. startParse keeps the
 * bitmap for saving, tries to decode it with ZXing, and sets the QR row's visibility from the
 * result. The save row inserts the kept bitmap into the media store and shows a toast. The QR row
 * hands the decoded text to the registered listener. Every row dismisses the pop-up before doing
 * its work.
 */
package com.talrolia.intelligenceportal.cropimg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Pop-up for a long press on a page's picture: save the screen picture to the gallery, or follow
 * the QR code found in it (offered only once startParse found one).
 */
public class LongClickPopu extends PopupWindow {

	public interface OnQrCodeListener {
		void onQrCode(String content);
	}

	private final Activity activity;
	private final TextView qrCodeView;
	/**
	 * This class only stores this value and returns it to the owner; nothing here reads it.
	 */
	private String imageUrl;
	private Bitmap bitmap;
	/**
	 * Text of the last decoded code, or null when no code was found.
	 */
	private String qrCodeStr;
	private OnQrCodeListener qrCodeListener;

	public LongClickPopu(final Activity activity) {
		super(activity);
		this.activity = activity;
		View v = LayoutInflater.from(activity).inflate(R.layout.long_click_popu, null);
		setContentView(v);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside taps to dismiss it on older platform
		// versions; a transparent one meets that need without drawing anything.
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		TextView save = (TextView) v.findViewById(R.id.long_click_save);
		qrCodeView = (TextView) v.findViewById(R.id.long_click_qrcode);
		TextView cancel = (TextView) v.findViewById(R.id.long_click_cancel);
		// Stays hidden until startParse finds a code.
		qrCodeView.setVisibility(View.GONE);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				saveImage();
			}
		});
		qrCodeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Both are checked because the row can be tapped with no listener set.
				if (qrCodeListener != null && qrCodeStr != null) {
					qrCodeListener.onQrCode(qrCodeStr);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getQrCodeStr() {
		return qrCodeStr;
	}

	public void setOnQrCodeListener(OnQrCodeListener listener) {
		this.qrCodeListener = listener;
	}

	/**
	 * Looks for a QR code in the picture; the QR choice shows when one is found.
	 */
	public void startParse(Bitmap bitmap) {
		this.bitmap = bitmap;
		// Cleared first, so a failed decode of a new picture cannot leave the previous picture's
		// code behind.
		qrCodeStr = null;
		if (bitmap != null) {
			try {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				// Holds one ARGB int per pixel with row stride w, the layout RGBLuminanceSource
				// reads.
				int[] pixels = new int[w * h];
				bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
				Result result = new MultiFormatReader().decode(
						new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
				qrCodeStr = result.getText();
			} catch (Exception e) {
				qrCodeStr = null;
			}
		}
		qrCodeView.setVisibility(qrCodeStr != null ? View.VISIBLE : View.GONE);
	}

	private void saveImage() {
		if (bitmap == null) {
			return;
		}
		// insertImage returns the new item's URI string, or null when the insert fails; the toast
		// reports which happened.
		String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "我的江宁截图", "我的江宁截图");
		Toast.makeText(activity, url != null ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
	}
}
