/*
 * Shows one medical report passed as the serializable "medicCare" extra and offers two actions on
 * it. Viewing the report requests it through an HttpManger bound to cebxHandler under code 508.
 * The handler receives a local path, changes its mode and opens it with an ACTION_VIEW intent of
 * type application/x-cebx, falling back to an install prompt or a failure toast. Saving sends the
 * report path under code 307 through the activity's own HttpManger, and onPostHandle toasts the
 * outcome. Task streams a URL to a file under FileOperator's base path, sending message 3 to
 * docHandler on I/O or protocol errors.
 */
package com.talrolia.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.docreport.MedicCare;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 医检报告明细
 */

public class DocReportDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and used by both handlers and the dialog, so it must be assigned before any
	 * message arrives.
	 */
	private Context context;
	private Intent intent;
	private MedicCare medicCare;
	private RelativeLayout btn_left;
	private TextView titleName;
	private HttpManger http;
	/**
	 * Read from the "upload" extra, 0 when absent.
	 */
	private int upload;
	private Button check_detail;
	private Button save_report;
	private TextView lab_name;
	private TextView lab_sex;
	private TextView lab_report_name;
	private TextView lab_report_number;

	// 查看电子版报告
	protected Handler cebxHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 508:
					// The message object is taken as the downloaded file's path.
					String tempFilepath = (String) msg.obj;
					ConstRegister.isShowGrid = true;
					// The mode is changed before the viewer launches, because the other app opens
					// the file by its path.
					chmod("644", tempFilepath);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					File file3 = new File(tempFilepath);
					Uri contentUriFile3 = Uri.fromFile(file3);
					intent.setDataAndType(contentUriFile3, "application/x-cebx");
					context.startActivity(intent);
					break;
				}
			} catch (Exception e) {
				if (!isExistApk("com.founder.apabi.reader")) {
					makeDialogTips("0");
				} else {
					ToastUtils.makeText(context, "打开报告失败", Toast.LENGTH_SHORT).show();
				}
				e.printStackTrace();
			}
		};
	};

	/**
	 * 判断是否安装了电子书应用
	 */
	private boolean isExistApk(String packageName) {
		// Stays null when getPackageInfo throws NameNotFoundException, so the result is false.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 未安装
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	public static void chmod(String permission, String path) {
		// Delegates to DocReportDetailNewActivity's chmod.
		DocReportDetailNewActivity.chmod(permission, path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_docreport_detail);
		context = this;
		intent = getIntent();
		// Bound to mHandler, so 307 responses reach onPostHandle.
		http = new HttpManger(this, mHandler, this);
		initView();
		setListener();
	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		lab_name = (TextView) findViewById(R.id.lab_name);
		lab_sex = (TextView) findViewById(R.id.lab_sex);
		lab_report_name = (TextView) findViewById(R.id.lab_report_name);
		lab_report_number = (TextView) findViewById(R.id.lab_report_number);
		check_detail = (Button) findViewById(R.id.check_detail);
		save_report = (Button) findViewById(R.id.save_report);
		titleName.setText("医检报告");
		titleName.setTextColor(getResources().getColor(R.color.color_new_my));
		// When the extra is missing, every label shows "--" and both action buttons do nothing.
		medicCare = (MedicCare) getIntent().getSerializableExtra("medicCare");
		upload = getIntent().getIntExtra("upload", 0);
		if (medicCare != null) {
			lab_name.setText(medicCare.getName());
			// Sex and report name are always "--" on this screen.
			lab_sex.setText("--");
			lab_report_name.setText("--");
			lab_report_number.setText(medicCare.getMedinum());
		} else {
			lab_name.setText("--");
			lab_sex.setText("--");
			lab_report_name.setText("--");
			lab_report_number.setText("--");
		}
		String hasLogin = (String) SettingSharedPreferUtil.getParam(context,
				"String", "isRemember");
		if (!SettingSharedPreferUtil.isNull(hasLogin)) {
			boolean isRemember = "1".equals(hasLogin); // 记住密码选中
		}
		// 保存到云盘
		save_report.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		check_detail.setOnClickListener(this);
		save_report.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 返回监听
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 网络请求后消息处理
	 */
	@Override
	protected void onPostHandle(int what, Object obj, boolean success, int extra) {
		super.onPostHandle(what, obj, success, extra);
		// Dismisses the dialog for any response.
		if (null != mPopupDialog) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}
		if (success) {
			switch (what) {
			// Only code 307 is handled; other codes fall through silently.
			case 307:
				ToastUtils.makeText(context, "上传云盘成功", Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			switch (what) {
			case 307:
				ToastUtils.makeText(context, "上传云盘失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 下载阅读器弹出框
	private void makeDialogTips(String message) {
		// Translucent full-screen dialog that an outside touch cannot cancel.
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.tip_download_dialog, null);
		dialog.setContentView(v);
		Button download_ok = (Button) v.findViewById(R.id.ok);
		Button download_cancel = (Button) v.findViewById(com.dravelin.hsfacedetector.R.id.cancel);
		download_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then opens the fixed download address through ACTION_VIEW.
				dialog.dismiss();
				Uri uri = Uri
						.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		download_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Codes 1 to 3 drive the shared progress dialog; 4 to 6 only show toasts. Code 1 passes arg1
	 * and arg2 to updateProgress.
	 */
	private Handler docHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 更新下载进度
			case 1:
				DownloadProgressDialog.getInstance().updateProgress(msg.arg1,
						msg.arg2);
				break;
			// 关闭进度框
			case 2:
				DownloadProgressDialog.getInstance().closseProgressDialog();
				break;
			// 下载异常
			case 3:
				DownloadProgressDialog.getInstance().closseProgressDialog();
				break;
			// 下载成功
			case 4:
				ToastUtils.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				break;
			// 下载成功
			case 5:
				ToastUtils.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
				break;
			// 下载失败
			case 6:
				ToastUtils.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Downloads url into a file named apkName. It posts nothing on success.
	 */
	public class Task extends AsyncTask<Object, Void, Object> {
		String url;
		String apkName;

		public Task(String apkName, String url) {
			this.apkName = apkName;
			this.url = url;
		}

		@Override
		protected Object doInBackground(Object... params) {
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParams = client.getParams();
			// 60-second limits for connecting, for socket reads, and for obtaining a pooled
			// connection.
			HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			ConnManagerParams.setTimeout(httpParams, 60000);
			HttpGet get = new HttpGet(url);
			HttpResponse response;
			HttpEntity entity;
			InputStream in = null;
			File apkFile;
			FileOutputStream out = null;
			try {
				response = client.execute(get);
				entity = response.getEntity();
				long length = entity.getContentLength();
				in = entity.getContent();
				// The target file is overwritten if it already exists.
				apkFile = new File(FileOperator.getBaseFilePath(), apkName);
				// A null content stream writes no file and sends no message.
				if (in != null) {
					out = new FileOutputStream(apkFile);
					// Copies in 2048-byte chunks until read returns -1.
					byte[] buf = new byte[2048];
					int ch = -1;
					long time1 = System.currentTimeMillis();
					while ((ch = in.read(buf)) != -1) {
						long time2 = System.currentTimeMillis();
						out.write(buf, 0, ch);
					}
				}
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (ClientProtocolException e) {
				// Only these two exception types notify docHandler, and both send code 3, which
				// closes the progress dialog.
				docHandler.sendEmptyMessage(3);
				e.printStackTrace();
			} catch (IOException e) {
				docHandler.sendEmptyMessage(3);
				e.printStackTrace();
			} finally {
				// The finally block closes both streams on every path.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Always returns null.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.check_detail:// 查看报告
			// Nothing happens without a report.
			if (medicCare == null) {
				break;
			}
			// A fresh manager bound to cebxHandler, so the file path is delivered to
			// cebxHandler.handleMessage rather than onPostHandle.
			HttpManger http11 = new HttpManger(this, cebxHandler, this);
			Map<String, String> params1 = new HashMap<String, String>();
			params1.put("filePath", medicCare.getPath());
			http11.httpPicRequest(508, params1, 0);
			break;
		case R.id.save_report:// 保存到云盘
			if (medicCare == null) {
				break;
			}
			// The loading dialog is shown only for saving; onPostHandle dismisses it when the 307
			// response arrives.
			if (null != mPopupDialog && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("path", medicCare.getPath());
			http.httpRequest(307, params);
			break;
		}

	}

}
