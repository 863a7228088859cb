/*
 * Search screen: it checks that a name and a report number were entered, stores the name for later
 * suggestions, and passes both to DocReportDetailNewActivity. It also handles replies to requests
 * 306 and 307 in onPostHandle. A successful 306 keeps the returned MedicCare record. Then either
 * an upload (307) goes first when a stored "isRemember" setting is "1", or the record opens in
 * DocReportDetailActivity. When the reader package is missing, a download prompt is shown instead,
 * and its Cancel button still opens the record.
 */
package com.talrolia.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.components.UnCompletedDialog;
import com.talrolia.intelligenceportal.model.city.docreport.MedicCare;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.Map;

public class DocReportMainActivity extends BaseActivity implements
        View.OnClickListener{	
	private Button report_search;
	private RelativeLayout btn_left;
	private TextView titleName;
	private AutoCompleteTextView  name_report;
	private EditText report_num;
	private TextView text_setting;
	
	private Context context;
	private Intent intent;
	private HttpManger http;
	
	/**
	 * Record from the last successful 306 reply; the 307 handlers and the prompt's Cancel button
	 * pass it on to the detail screen.
	 */
	private MedicCare medicCare;
	
	/**
	 * Intent extra keys that DocReportDetailNewActivity reads back in its onCreate.
	 */
	public static final String DOC_NAME = "DOC_NAME";
	public static final String DOC_NUM = "DOC_NUM";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_docreport_search);
		context = this;
		intent = getIntent();
		http = new HttpManger(this, mHandler, this);
		
		initView();
		setListener();
	}

	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		report_search = (Button) findViewById(R.id.report_search);
		name_report = (AutoCompleteTextView) findViewById(R.id.name_report);
		report_num = (EditText) findViewById(R.id.report_num);
		text_setting = (TextView) findViewById(R.id.text_setting);
		
		titleName.setText("医检报告");
		titleName.setTextColor(getResources().getColor(R.color.color_new_my));
		// The settings link is hidden for any login flag other than 3; INVISIBLE keeps its space
		// in the layout.
		if (IpApplication.getInstance().getLoginUserFlag() != 3) {
			text_setting.setVisibility(View.INVISIBLE);
		}
		
		// Suggestions start after one typed character.
		name_report.setThreshold(1);//输入几个字符开始匹配
		name_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The suggestion adapter is rebuilt from stored names on each tap, using the same
				// two keys that putSpName writes in onClick.
				name_report.setAdapter(SpinnerData.getInstance(DocReportMainActivity.this).setAdapter("DocReportName","DocReportNameSize"));
			}
		});
	}
	
	private void setListener() {
		btn_left.setOnClickListener(this);
		report_search.setOnClickListener(this);
		text_setting.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();	
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();

       
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();

    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.report_search:
			// Both fields must be non-empty; the toast names the missing field, checking the name
			// first. Input made only of spaces passes.
			if(name_report.getText().toString().equals("") || report_num.getText().toString().equals("")){
				ToastUtils.makeText(context, name_report.getText().toString().equals("")?"请输入您的姓名":"请输入医检单号", Toast.LENGTH_SHORT).show();
				return;
			}
			// The name is saved to the suggestion store only after it passes the check.
			SpinnerData.getInstance(DocReportMainActivity.this).putSpName("DocReportName","DocReportNameSize",name_report.getText().toString());
			
			// Passes the raw text; the detail screen sends the query itself.
			Intent intent = new Intent(DocReportMainActivity.this,DocReportDetailNewActivity.class);
			intent.putExtra(DOC_NAME, name_report.getText().toString());
			intent.putExtra(DOC_NUM, report_num.getText().toString());
			startActivity(intent);
			break;
		case R.id.text_setting:
			Intent intent1 = new Intent(DocReportMainActivity.this,DocReportSettingActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean success, int code) {
		super.onPostHandle(what, obj, success, code);
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		
		if (success) {
			switch (what) {
			case 306:
				medicCare = (MedicCare) obj;
				if(medicCare!=null){
					// Exactly "1" in the isRemember setting means upload first via 307 with the
					// record's path; any other value goes straight to viewing.
					String isRemember = (String) SettingSharedPreferUtil.getParam(context, "String", "isRemember");
					if(!SettingSharedPreferUtil.isNull(isRemember)&&"1".equals(isRemember)){
						Map<String, String> param = new HashMap<String, String>();
						param.put("path", medicCare.getPath());
						http.httpRequest(307, param);
					}else{
						// Without the reader package the prompt opens with from "0", so its Cancel
						// button adds no upload flag.
						if(!isExistApk("com.founder.apabi.reader")){
							makeDialogTips("0");
						}else{
							Intent intent = new Intent(context,DocReportDetailActivity.class);
							intent.putExtra("medicCare", medicCare);
							startActivity(intent);
						}
					}
				}else{
					ToastUtils.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 307:
				ToastUtils.makeText(this, "上传云盘成功", Toast.LENGTH_SHORT).show();
				if(!isExistApk("com.founder.apabi.reader")){
					makeDialogTips("0");
				}else{
					Intent intent = new Intent(context,DocReportDetailActivity.class);
					intent.putExtra("medicCare", medicCare);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}else{
			switch (what) {
			case 306:
				// A failed 306 shows a dialog saying the name or number was wrong, then the
				// network error below as well.
				UnCompletedDialog.newInstance("查询失败","姓名或医检单号错误，请重新输入。").show(getSupportFragmentManager(), "UnCompletedDialog");
				break;
			case 307:
				ToastUtils.makeText(context, "上传云盘失败", Toast.LENGTH_SHORT).show();
				// A failed upload still lets the user view a kept record; passing "1" makes the
				// prompt's Cancel add upload=1.
				if(medicCare!=null){
					if(!isExistApk("com.founder.apabi.reader")){
						makeDialogTips("1");
					}else{
						Intent intent = new Intent(context,DocReportDetailActivity.class);
						intent.putExtra("medicCare", medicCare);
						startActivity(intent);
					}
				}
				break;
			default:
				break;
			}
			// Runs after every failure, including 306 and 307 after their own messages.
			NetworkUtils.showNetWorkError(context);
		}
	}
	
	/**
	 * 判断方正阅读器是否安装
	 */
	private boolean isExistApk(String packageName) {
		// True only when the package manager finds the package; NameNotFoundException leaves pi
		// null.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi != null;
	}
	
	/**
	 * 提示下载方正阅读
	 */
	private void makeDialogTips(final String from){
		// Translucent dialog that touches outside cannot close; OK opens the reader download
		// address with a view intent.
		final Dialog dialogtip = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
	
		dialogtip.setCanceledOnTouchOutside(false);
		
		View viewtip = LayoutInflater.from(context).inflate(R.layout.tip_download_dialog, null); 
		dialogtip.setContentView(viewtip);
		Button ok = (Button)viewtip.findViewById(R.id.ok);
		Button cancel = (Button)viewtip.findViewById(R.id.cancel);
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogtip.dismiss();
				Uri uri = Uri.parse("https://gdown.baidu.com/data/wisegame/6e0101a39f0e1e0b/ApabiReader_36.apk");   
				Intent intent2 = new Intent(Intent.ACTION_VIEW,uri);   
				startActivity(intent2); 
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel still opens the detail screen with the kept record, adding upload=1 only
				// when the prompt came after a failed 307.
				Intent intent = new Intent(context,DocReportDetailActivity.class);
				intent.putExtra("medicCare", medicCare);
				if("1".equals(from)){
					intent.putExtra("upload", 1);
				}
				startActivity(intent);
				dialogtip.dismiss();
			}
		});
		dialogtip.show();
	}
	
}
