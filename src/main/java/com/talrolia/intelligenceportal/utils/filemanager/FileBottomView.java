/*
 * Builds a full-width dialog of upload choices anchored to the bottom, and starts the matching
 * picker from the activity passed in, with a fixed request code for each choice.
 * showPickPhotoWindowNew inflates the layout, wires each button and shows the dialog, and every
 * button dismisses the dialog before starting its activity. The camera and album use system
 * intents, while the other five open the app's chooser screens by class name through choose. An
 * animation must be set through setAnimation before the window is shown.
 */
package com.talrolia.intelligenceportal.utils.filemanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * Bottom sheet to choose a file to upload. The answer goes to the activity's onActivityResult:
 * 20191 photo taken to uri, 20192 picture from the album, 20193 audio, 20194 video, 20195
 * document, 20196 archive, 20197 any file (the last five carry the file's "path").
 */
public class FileBottomView extends Dialog {

	/**
	 * These are the request codes the caller's onActivityResult tells apart; each choice uses its
	 * own.
	 */
	public static final int REQUEST_CAMERA = 20191;
	public static final int REQUEST_ALBUM = 20192;
	public static final int REQUEST_AUDIO = 20193;
	public static final int REQUEST_VIDEO = 20194;
	public static final int REQUEST_DOCUMENT = 20195;
	public static final int REQUEST_COMPRESS = 20196;
	public static final int REQUEST_FILE = 20197;

	/**
	 * Package prefix of the chooser activities, joined with a class name in choose.
	 */
	private static final String FILECHOOSE = "com.talrolia.intelligenceportal.activity.filechoose.";

	private final Context context;
	private final int layoutResId;
	private int animationResId;

	public FileBottomView(Context context, int themeResId, int layoutResId) {
		super(context, themeResId);
		this.context = context;
		this.layoutResId = layoutResId;
	}

	/**
	 * Read only when showPickPhotoWindowNew applies the window settings, so it must be called
	 * before that; 0 keeps the theme's animation.
	 */
	public void setAnimation(int animationResId) {
		this.animationResId = animationResId;
	}

	/**
	 * Shows the choices; withCamera adds "拍照", which writes to uri.
	 */
	public void showPickPhotoWindowNew(boolean withCamera, final Activity activity, final Uri uri) {
		// The layout is inflated anew on each call and replaces the dialog's content, so showing
		// the dialog again wires fresh views.
		View v = LayoutInflater.from(context).inflate(layoutResId, null);
		setContentView(v);
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		View camera = v.findViewById(R.id.file_camera);
		// Hiding the camera row changes only its visibility; its listener is set either way.
		camera.setVisibility(withCamera ? View.VISIBLE : View.GONE);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the photo to uri, and the grant flags let the camera app write
				// to it and read from it.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				activity.startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		v.findViewById(R.id.file_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// Picks one image from external media storage; the chosen item comes back in the
				// result intent's data.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				activity.startActivityForResult(intent, REQUEST_ALBUM);
			}
		});
		choose(v, R.id.file_audio, activity, FILECHOOSE + "AudioChooseActivity", REQUEST_AUDIO);
		choose(v, R.id.file_video, activity, FILECHOOSE + "VideoChooseActivity", REQUEST_VIDEO);
		choose(v, R.id.file_document, activity, FILECHOOSE + "FileChooseActivity", REQUEST_DOCUMENT);
		choose(v, R.id.file_compress, activity, FILECHOOSE + "CompressChooseActivity", REQUEST_COMPRESS);
		choose(v, R.id.file_other, activity, "com.talrolia.intelligenceportal.view.filechoose.FileChooseViewActivity", REQUEST_FILE);
		v.findViewById(R.id.file_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// Stretches the window to the screen's width and pins it to the bottom.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			DisplayMetrics d = context.getResources().getDisplayMetrics();
			lp.width = d.widthPixels;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
			if (animationResId != 0) {
				window.setWindowAnimations(animationResId);
			}
		}
		show();
	}

	/** The file choosers are the app's own screens, named here so this sheet needs none of them. */
	private void choose(View v, int id, final Activity activity, final String chooser, final int requestCode) {
		v.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				Intent intent = new Intent();
				intent.setClassName(activity, chooser);
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}
}
