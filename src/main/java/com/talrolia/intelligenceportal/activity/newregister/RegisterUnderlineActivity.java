/*
 * Runs a registration step where the user supplies a photo of themselves holding an identity card,
 * either from TakePhotoActivity (request 4) or the gallery picker (request 1), previews it in a
 * ClipImageView, and uploads it. onActivityResult decodes the chosen file and rotates it by the
 * requested angle plus the EXIF angle. It shows a preview scaled against the pic_under placeholder
 * and writes two files: the full bitmap to picPathNew and a recompressed JPEG copy to
 * picUplaodNew. The upload button checks the network, isPic, headBit and a minimum size of
 * picUplaodNew before HttpSubmitForm sends it. MHandler receives the result codes on the UI thread
 * and, on 10000, opens the next registration screen with the returned id.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.net.HttpSubmitForm;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.clippic.ClipImageView;
import com.talrolia.intelligenceportal.utils.flow.FlowLine;
import com.talrolia.intelligenceportal.utils.flow.FlowLineMessage;
import com.talrolia.intelligenceportal.utils.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.view.LoadingCancelDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍一张通过-上传证件照
 *
 */
public class RegisterUnderlineActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout btn_left;
	private Button btn_upload,btn_takephoto,btn_albumpic;
	private String albumPath;
	private TextView text_tip,text_title,textMatters;
	private Bitmap headBit;
	/**
	 * initRes sets this true when picPathNew already decodes. Every RESULT_OK result also sets it,
	 * before the switch, so it stays true even when case 1 returns early.
	 */
	private boolean isPic;//是否已经选取图片
	/**
	 * Holds the rotated, uncompressed photo. Whether it exists when the screen is created decides
	 * if the screen opens in preview state.
	 */
	String picPathNew=FileOperator.filePathUnderLine+"/picPathNew.jpg";//压缩前图片路径
	/**
	 * This is the file that checkPicMinSize measures and HttpSubmitForm uploads.
	 */
	String picUplaodNew=FileOperator.filePathUnderLine+"/picUplaodNew.jpg"; //压缩后图片路径
	private ClipImageView clipImg;
	/**
	 * Kept as a field so the dialog's cancel listener can interrupt it; it is replaced on each
	 * upload.
	 */
	private HttpSubmitForm httpSubmitForm;
	private LoadingCancelDialog loadCancelDialog;//联网加载提示
	/**
	 * Parsed from the success response body and passed to the next screen.
	 */
	private String underLinePicId;
	private RelativeLayout relate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_underline_third);
		// The dialog gets onClickListener, so cancelling it interrupts the running upload.
		loadCancelDialog = new LoadingCancelDialog(this, "上传中", onClickListener);
		initRes();
		showMatters();
	}

	private void initRes() {
		text_title=(TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		btn_left=(RelativeLayout) findViewById(R.id.btn_left);
		btn_upload=(Button) findViewById(R.id.btn_upload);
		relate=(RelativeLayout) findViewById(R.id.relate);
		btn_takephoto=(Button) findViewById(R.id.btn_takephoto);
		btn_albumpic=(Button) findViewById(R.id.btn_albumpic);
		text_tip = (TextView) findViewById(R.id.text_tip);
		textMatters=(TextView) findViewById(R.id.textMatters);
		clipImg = (ClipImageView) findViewById(R.id.clipImg);
		// Adds the view built by FlowLine from the shared under-register message into relate.
		relate.addView(FlowLine.getView(RegisterUnderlineActivity.this, 3, 1,FlowLineMessage.getInstance().getUnderRegisterMessage()));
		text_title.setText("手持身份证照片认证");
		text_title.setTextColor(getResources().getColor(com.weltenix.wdjn.R.color.white));
		btn_left.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
		btn_takephoto.setOnClickListener(this);
		btn_albumpic.setOnClickListener(this);
		//判断文件存储中是否存在上传图片
		if (BitmapFactory.decodeFile(picPathNew) == null) {
			isPic=false;
			// With no stored photo, the placeholder pic_under is shown and isPic stays false, so
			// upload is refused.
			setSelectImage(BitmapFactory.decodeResource(getResources(), R.drawable.pic_under));
		} else {
			isPic=true;
			headBit = showPicMatrix(picPathNew, 0);
			setSelectImage(headBit);
			//显示图片
			text_tip.setText("拖动或缩放照片确认人像与身份证是否清晰");
			btn_takephoto.setText("重新拍照");
			btn_albumpic.setVisibility(View.GONE);
			btn_takephoto.setVisibility(View.VISIBLE);
			btn_upload.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示注意事项
	 */
	private void showMatters() {
		// Both spans cover characters 0 to 9, which is the full nine-character prompt, so the
		// whole text is clickable and orange.
		SpannableString sp = new SpannableString("如何一次注册成功？");
		sp.setSpan(new IntentSpan(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用注册拍照注意事项
				Intent intent = new Intent(RegisterUnderlineActivity.this,WebViewLoadActivity.class);
				intent.putExtra("WEBVIEW_TITLE", "拍照注意事项");
				intent.putExtra("WEBVIEW_KEY", "key_photo_matters");
				startActivity(intent);
			}
		}), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bind_orange)),0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpan would never receive taps.
		textMatters.setMovementMethod(LinkMovementMethod.getInstance());
		textMatters.setText(sp);
	}
	
	/**
	 * Forwards a span click to a plain OnClickListener, so the click logic can be written as an
	 * anonymous listener.
	 */
	public class IntentSpan extends ClickableSpan {

		private final OnClickListener listener;
		
		public IntentSpan(OnClickListener listener) {
			this.listener = listener;
		}
		
		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Each button first asks OnClickUtil.isMostPosts; when it returns true the click is
			// ignored.
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			RegisterUnderlineActivity.this.finish();
			break;
		case R.id.btn_takephoto:
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			Intent intent = new Intent(RegisterUnderlineActivity.this,TakePhotoActivity.class);
			// Request code 4 routes the camera result to case 4 in onActivityResult.
			startActivityForResult(intent, 4);
			break;
		case R.id.btn_upload:
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			if(!NetworkUtils.checkNetwork(this)){
				ToastUtils.makeText(this, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
				return;
			}
			// Upload needs both a selected picture and a preview bitmap. checkPicMinSize can still
			// block it with a toast.
			if(isPic&&headBit!=null){
				if(checkPicMinSize()){//压缩限制图片大小
					sendHttpPic();
				}
			}else{
				ToastUtils.makeText(this, "请先拍照或者从相册选取照片", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_albumpic:
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			// Stores isGrid as "0" before opening the picker, as the popup's two actions also do.
			SettingSharedPreferUtil.setParam(this, "isGrid", "0");
			getPhoto();
			break;
		case R.id.clipImg:
			if (OnClickUtil.isMostPosts()) {
				return;
			}
			makePopupWindow().showAtLocation((View) findViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}
	/**
	 * 选取或拍照返回后
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results leave the screen and both files unchanged.
		if (resultCode == RESULT_OK) {
			Bitmap bit=null;
			isPic=true;
			switch (requestCode) {
			case 1:
				if(data ==null || data==null){
					return;
				}
				// Makes sure the folder exists before the two writeIntofile calls below.
				CreateFile();
				Uri uri = data.getData();
				// A URI with an authority, such as a content URI, is resolved to a file path
				// through the MediaStore DATA column. A URI without one uses its own path
				// directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					//如果路径为content类型，查询获取
					Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null,null, null);
					if (null == cursor) {
						ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the first row of the query is read.
					cursor.moveToFirst();
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					if (TextUtils.isEmpty(path)) {
						ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					headBit = showPicMatrix(path, 0);
					setSelectImage(headBit);
					bit = showPic(path, 0);
					// Both files are rewritten on every pick, so the upload uses the latest photo.
					FileOperator.getInstance().writeIntofile(this, bit, picPathNew);//压缩前
					FileOperator.getInstance().writeIntofile(this, compressImage(bit), picUplaodNew);//压缩后
				} else {
					//直接返回可保存
					albumPath = uri.getPath();
					headBit = showPicMatrix(albumPath, 0);
					setSelectImage(headBit);
					bit = showPic(albumPath, 0);
					FileOperator.getInstance().writeIntofile(this, bit, picPathNew);//压缩前
					FileOperator.getInstance().writeIntofile(this, compressImage(bit), picUplaodNew);//压缩后
				}
				break;
			case 4:
				// The camera screen returns the file path under picPathUplaod. Both facing
				// branches rotate by 90 degrees on top of the EXIF angle.
				String picPathUplaod=data.getStringExtra("picPathUplaod");
				boolean isPreCamera=data.getBooleanExtra("isPreCamera", true);
				CreateFile();
				if(isPreCamera){//前置
					headBit = showPicMatrix(picPathUplaod,90);
					bit=showPic(picPathUplaod,90);
				}else{
					headBit = showPicMatrix(picPathUplaod,90);
					bit=showPic(picPathUplaod,90);
				}
				setSelectImage(headBit);
				FileOperator.getInstance().writeIntofile(this, bit, picPathNew);//压缩前
				FileOperator.getInstance().writeIntofile(this, compressImage(bit), picUplaodNew);//压缩后
				// Switches to the same preview state initRes uses for a stored photo. The gallery
				// case leaves the buttons as they were.
				text_tip.setText("拖动或缩放照片确认人像与身份证是否清晰");
				btn_takephoto.setText("重新拍照");
				btn_albumpic.setVisibility(View.GONE);
				btn_takephoto.setVisibility(View.VISIBLE);
				btn_upload.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private PopupWindow makePopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popuwindow_pic, null);
		// A focusable popup offering camera or album. It is later resized to wrap its content's
		// height and shown centred over R.id.linear.
		PopupWindow window = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		window.setContentView(contentView);
		View img_close=contentView.findViewById(R.id.img_close);
		LinearLayout linear_photograph = (LinearLayout) contentView.findViewById(R.id.linear_photograph);
		LinearLayout linear_album = (LinearLayout) contentView.findViewById(R.id.linear_album);
		img_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		linear_photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				SettingSharedPreferUtil.setParam(RegisterUnderlineActivity.this, "isGrid", "0");
				Intent intent1 = new Intent(RegisterUnderlineActivity.this,TakePhotoActivity.class);
				startActivityForResult(intent1, 4);
			}
		});
		linear_album.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				SettingSharedPreferUtil.setParam(RegisterUnderlineActivity.this, "isGrid", "0");
				getPhoto();
			}
		});
		window.setContentView(contentView);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.mystyle);
		// A semi-transparent dark background sits behind the popup content.
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		window.showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
		contentView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A finger lifted above the top of pop_layout dismisses the popup, and every touch
				// is consumed. For example, with pop_layout at y=800, a release at y=300 dismisses
				// it and one at y=900 does not.
				int height = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}});
		return window;
	}

	private void getPhoto() {
		// Marks the gallery flow in ConstRegister before the picker starts.
		ConstRegister.isShowGrid=true;
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 1 routes the picked image to case 1 in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	private void setSelectImage(Bitmap bit){
		clipImg.setImageBitmap(bit);
	}

	private void sendHttpPic() {
		// Shows the loading dialog only if it isn't already showing.
		if (loadCancelDialog != null && !loadCancelDialog.isShowing()) {
			loadCancelDialog.show();
		}
		// Uploads the compressed file picUplaodNew on a separate thread. The outcome arrives as a
		// message to MHandler.
		httpSubmitForm = new HttpSubmitForm(MHandler,Constants.UPLOAD_PIC_URL_UNDERLINE,picUplaodNew, "", "", "0","6");//上传图片
		httpSubmitForm.start();
	}
	 /**
	  * Dismisses the loading dialog for codes 10000, 10001, 10002 and 10003. Code 0 opens the
	  * photo popup instead.
	  */
	 Handler MHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				PopupWindow m = makePopupWindow();// 弹框
				m.showAtLocation((View) findViewById(R.id.linear), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case 10000:// 成功
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				 try {
				 // msg.obj is parsed as a JSON string, and underLinePicId is read from its body
				 // object. If parsing fails, the stack trace is printed and the user stays on this
				 // screen.
				 JSONObject jsonobject = new JSONObject((String) msg.obj);
				 JSONObject body = jsonobject.optJSONObject("body");
				 underLinePicId = body.optString("underLinePicId");
				 //进入注册填写信息
				 Intent intent = new Intent(RegisterUnderlineActivity.this,RegisterOnLineSecondActivity.class);
				 // The next screen receives register_type 8 along with the picture id.
				 intent.putExtra("register_type", 8);
				 intent.putExtra("underLinePicId", underLinePicId);
				 startActivity(intent);
					 
				 } catch (JSONException e) {
				 e.printStackTrace();
				 }
				break;
			case 10001:// 请求失败
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				ToastUtils.makeText(RegisterUnderlineActivity.this,"图片上传失败,请重新上传", Toast.LENGTH_LONG).show();// 弹出提示信息
				break;
			case 10003:// 无网络
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
				ToastUtils.makeText(RegisterUnderlineActivity.this,"亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();// 弹出提示信息
				break; 
			case 10002:
				if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
					loadCancelDialog.dismiss();
				}
			default:
				break;
			}
		}
	};	
	/**
	 * Given to the loading dialog: while the dialog is showing, a cancel interrupts the upload
	 * thread and closes the dialog.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (loadCancelDialog != null && loadCancelDialog.isShowing()) {
				httpSubmitForm.interrupt();// 中断访问
				loadCancelDialog.dismiss();// 释放窗口
			}
		}
	};
	/**
	 * 压缩图片
	 * @param image
	 * @return
	 */
    private Bitmap compressImage(Bitmap image) {
    	// First encodes at quality 100 to measure the size in KB, then picks a quality in
    	// proportion to maxsize divided by that size. For example, with a 600 KB limit and 1500 KB
    	// at quality 100, per = 600/1500*100 = 40, so the image is re-encoded at 40 and decoded
    	// back. When per is 100 or more, the input is returned unchanged.
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		//设置压缩大小
		float maxsize=600;
		// The config entry pic_maxsize overrides the default limit of 600 KB.
		if(IpApplication.configMap.containsKey("pic_maxsize")){
			maxsize=Float.parseFloat(IpApplication.configMap.get("pic_maxsize").getValue());
		}
    	int per=(int) ((maxsize/(baos.toByteArray().length/1024.0f))*100);
    	if(per>=100){
    		return image;
    	}
    	baos.reset();
    	image.compress(Bitmap.CompressFormat.JPEG, per, baos);  
    	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
    	Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null); 
        return bitmap;  
    }
    
    /**
	 * 在File内存储卡中创建文件夹存放图片
	 */
	public void CreateFile() {
		// Creates FileOperator.filePathUnderLine and any missing parent folders; any exception is
		// swallowed.
		File file = new File(FileOperator.filePathUnderLine);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 检测最小要求图片大小
	 */
	private boolean checkPicMinSize() {
		// Decodes picUplaodNew, re-encodes it at quality 100 and compares its size in whole KB
		// with minsize, which defaults to 50 unless pic_minsize is configured. For example, 49,900
		// bytes gives 48 KB, which is below 50, so the upload is blocked and a toast is shown.
		boolean isCompression=true;
		//压缩限制图片
		float minsize=50;
		if(IpApplication.configMap.containsKey("pic_minsize")){
			minsize=Float.parseFloat(IpApplication.configMap.get("pic_minsize").getValue());
		}
		Bitmap bi=BitmapFactory.decodeFile(picUplaodNew);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		bi.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
    	int imgSize = baos.toByteArray().length/1024;
		
		if(imgSize<minsize){
			isCompression=false;
			ToastUtils.makeText(this, "您的照片过于模糊，请使用后置摄像头或其他手机进行拍照认证", Toast.LENGTH_LONG).show();
		}
		return isCompression;
	}
	
	/**
	 * 图片压缩
	 * @param img
	 * @return
	 */
	private Bitmap matrixPic(Bitmap img){
		// Scales uniformly against the placeholder: a portrait image (w<h) gets the placeholder's
		// width, any other image gets its height. For example, with a 600x400 placeholder, a
		// 3000x4000 image scales by 0.2 to 600x800.
		Bitmap bitUnderLine = BitmapFactory.decodeResource(getResources(), R.drawable.pic_under);
		float ku = bitUnderLine.getWidth();
		float kg = bitUnderLine.getHeight();
		float minMin=0.0f;
		int w =img.getWidth();
		int h = img.getHeight();
		if(w<h){
			minMin = ku / w;
		}else{
			minMin = kg / h;
		}
		Matrix Matrx = new Matrix();
		Matrx.postScale(minMin, minMin);
		Bitmap bm = Bitmap.createBitmap(img, 0, 0, w, h, Matrx, true);
		return bm;
	}

	/**
	 * 显示弹框
	 * @param s
	 */
	private void showConfirmDialog(String s){
		// Shows a one-button tip popup whose confirm action finishes this activity.
		TipPopuWindow.getInstance().TipOnePopuWindow(RegisterUnderlineActivity.this, s, "确定", new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				RegisterUnderlineActivity.this.finish();
			}
		}).showAtLocation((View) findViewById(R.id.linear), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 按照片旋转角度旋转后缩放
	 * @param path
	 * @param rotation
	 * @return
	 */
	private Bitmap showPicMatrix(String path,int rotation){
		// Decodes the file, rotates it, then scales it with matrixPic for the preview. showPic
		// does the same without the scaling and feeds the saved files.
		Bitmap bi=BitmapFactory.decodeFile(path);
		Matrix m = new Matrix();
		float w = (float) bi.getWidth();
		float h = (float) bi.getHeight();
		// Adding the EXIF angle turns the pixels by the orientation recorded in the file, on top
		// of the caller's extra rotation.
		int r = UtilImage.getExifRotation(new File(path));// 获得照片旋转角度
		m.setRotate(rotation+r);//设置旋转角度
		bi=Bitmap.createBitmap(bi, 0, 0, (int) w, (int) h, m, true);
		return matrixPic(bi);
	}
	
	private Bitmap showPic(String path,int rotation){
		Bitmap bi=BitmapFactory.decodeFile(path);
		Matrix m = new Matrix();
		float w = (float) bi.getWidth();
		float h = (float) bi.getHeight();
		int r = UtilImage.getExifRotation(new File(path));
		m.setRotate(rotation+r);
		bi=Bitmap.createBitmap(bi, 0, 0, (int) w, (int) h, m, true);
		return bi;
	}
}
