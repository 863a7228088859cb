package com.talrolia.intelligenceportal.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 分享：页面上的分享按钮(imgShare)把当前页面截图分享出去，模块或应用则分享一段介绍文字；
 * 页面上的账号等文字可长按复制。key 为模块的标识。
 */
public class ShareUtil {

	private static ShareUtil instance;

	public static synchronized ShareUtil getInstance() {
		if (instance == null) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**
	 * 长按 copyViews 中的文字即复制；页面有分享按钮时，点击分享当前页面的截图
	 */
	public void shareDynamicOper(final Activity activity, View[] copyViews, final String key) {
		setCopyViews(activity, copyViews);
		View share = activity.findViewById(R.id.imgShare);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareScreen(activity, key, null);
				}
			});
		}
	}

	/**
	 * 同 shareDynamicOper；截图时 hideViews 中的视图暂时隐藏，不出现在分享的图片中
	 */
	public void shareDynamicOperDown(final Activity activity, View[] copyViews, final String key,
			final View[] hideViews) {
		setCopyViews(activity, copyViews);
		View share = activity.findViewById(R.id.imgShare);
		if (share != null) {
			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareScreen(activity, key, hideViews);
				}
			});
		}
	}

	/**
	 * 分享模块的介绍文字
	 */
	public void shareStaticOper(Activity activity, String key) {
		shareText(activity, activity.getString(R.string.app_name) + "：" + key);
	}

	/**
	 * 从网页中发起，分享模块的介绍文字给其他应用
	 */
	public void shareStaticOtherApp(Activity activity, String key) {
		shareStaticOper(activity, key);
	}

	/**
	 * 分享本应用
	 */
	public void shareAppOper(Activity activity, String key) {
		shareText(activity, "推荐你使用" + activity.getString(R.string.app_name));
	}

	/**
	 * 分享一篇网页：标题、内容和链接
	 */
	public void shareNJZX(Activity activity, String key, String title, String content, String url) {
		StringBuilder text = new StringBuilder();
		if (title != null) {
			text.append(title).append("\n");
		}
		if (content != null) {
			text.append(content).append("\n");
		}
		if (url != null) {
			text.append(url);
		}
		shareText(activity, text.toString().trim());
	}

	private void setCopyViews(final Activity activity, View[] copyViews) {
		if (copyViews == null) {
			return;
		}
		for (final View view : copyViews) {
			if (!(view instanceof TextView)) {
				continue;
			}
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ClipboardManager clipboard = (ClipboardManager) activity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText("text", ((TextView) view).getText()));
					Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
					return true;
				}
			});
		}
	}

	private void shareText(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	private void shareScreen(Activity activity, String key, View[] hideViews) {
		View root = activity.getWindow().getDecorView();
		int[] visibility = null;
		if (hideViews != null) {
			visibility = new int[hideViews.length];
			for (int i = 0; i < hideViews.length; i++) {
				visibility[i] = hideViews[i].getVisibility();
				hideViews[i].setVisibility(View.INVISIBLE);
			}
		}
		Bitmap bitmap = null;
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
		}
		if (hideViews != null) {
			for (int i = 0; i < hideViews.length; i++) {
				hideViews[i].setVisibility(visibility[i]);
			}
		}
		String path = bitmap == null ? null : MediaStore.Images.Media.insertImage(
				activity.getContentResolver(), bitmap, key, null);
		if (path == null) {
			shareStaticOper(activity, key);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
