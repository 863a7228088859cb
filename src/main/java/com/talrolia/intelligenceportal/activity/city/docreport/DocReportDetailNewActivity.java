/*
 * Shows a paged list of report entries found for a name and report number passed in by the search
 * screen, and opens a tapped entry's file in an external viewer app. onCreate reads the two
 * extras, then sendQueryMedicareByNameNew requests a page, and onPostHandle either passes the
 * reply to loadData or shows an error state. curIndex is shared by the request and loadData: it
 * counts loaded items, which sets both the next page number and where the list scrolls. A row tap
 * downloads that entry's file through a second HttpManger whose reply goes to cebxHandler, which
 * makes the file readable and starts a view intent.
 */
package com.talrolia.intelligenceportal.activity.city.docreport;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.DocReportDetailNewAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.DocReportDetailItem;
import com.talrolia.intelligenceportal.model.city.DocReportDetailList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述	      新体检报告接入
 */
public class DocReportDetailNewActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView titleName;
	private ListView listRecord;
	private HttpManger httpManger;
	/**
	 * Every item loaded so far, across all pages; row positions index it directly, and each page's
	 * adapter is built over the whole list.
	 */
	private List<DocReportDetailItem> listItem;
	private DocReportDetailNewAdapter docAdapter;
	
	private int curIndex = 0; //当前页位置
	
	/**
	 * Footer row inflated once and added again after each page or failed page request; its hint
	 * text also serves as the end-of-list marker checked in onClick.
	 */
	private View moreView;
	private TextView footerHintText;
	
	/**
	 * The list panel and the empty panel are switched by visibility; the empty panel is clickable
	 * to retry only after a network-style failure.
	 */
	private LinearLayout linearSomthing;
	private LinearLayout linearNothing;
	private TextView text_tip;
	
	private String docName;
	private String docNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.docreportdetailnew);
		
		// Built on the inherited mHandler; replies to the page request 2946 sent through it are
		// checked in onPostHandle.
		httpManger = new HttpManger(DocReportDetailNewActivity.this, mHandler, DocReportDetailNewActivity.this);
		
		Intent intent = getIntent();
		docName = intent.getStringExtra(DocReportMainActivity.DOC_NAME);
		docNum = intent.getStringExtra(DocReportMainActivity.DOC_NUM);
		
		listItem = new ArrayList<DocReportDetailItem>();
		// Starts from the first page with an empty list.
		curIndex = 0;
		
		initRes();
		sendQueryMedicareByNameNew();
	}

	private void initRes(){
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		listRecord = (ListView) findViewById(R.id.listRecord);
		
		linearSomthing = (LinearLayout) findViewById(R.id.linearSomthing);
		linearNothing = (LinearLayout) findViewById(R.id.linearNothing);
		text_tip = (TextView) findViewById(R.id.text_tip);
		
		titleName.setText("医检报告");
		btn_left.setOnClickListener(this);
		linearNothing.setOnClickListener(this);
		
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		footerHintText = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		footerHintText.setTextColor(getResources().getColor(R.color.mecolor));
		footerHintText.setOnClickListener(this);
		
		listRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击的是底部加载更多
				if (position == listItem.size()) {
					return;
				}
				
				if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
					mPopupDialog.show();
				}
				
				// A separate manager on cebxHandler, so this reply goes to the file-opening code
				// rather than the page-reply path.
				HttpManger cebxHttpManger = new HttpManger(DocReportDetailNewActivity.this, cebxHandler,  DocReportDetailNewActivity.this);
				Map<String, String> param = new HashMap<String, String>();
				param.put("filePath",listItem.get(position).getPath());
				// Request 508 with this row's file path; cebxHandler acts only on what == 508.
				cebxHttpManger.httpPicRequest(508,param, 0);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.linearNothing:
			sendQueryMedicareByNameNew();
			break;
		case R.id.xlistview_footer_hint_textview:
			// Once the footer shows the all-loaded text, taps do nothing; otherwise it is removed
			// before the request so loadData can add it back once.
			if (!footerHintText.getText().equals(getResources().getString(R.string.more_load_all))) {
				listRecord.removeFooterView(moreView);
				sendQueryMedicareByNameNew();
			}
			break;

		default:
			break;
		}
	}
   
	
	/**
	 * 名字,医检单号查询新医检报告
	 */
	private void sendQueryMedicareByNameNew(){
		if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
			mPopupDialog.show();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("medinum", docNum);
		params.put("name", docName);
		// Turns the loaded count into a 1-based page number with page size 30: curIndex 0 gives
		// page 1, 30 gives page 2, 60 gives page 3.
		params.put("index", String.valueOf(curIndex / 30 + 1));
		params.put("pageSize", String.valueOf(30));
		
		httpManger.httpRequest(2946, params);
	}
	
	
	
	@Override
	protected void onPostHandle(int what, Object obj, boolean success, int code, String msg) {
		super.onPostHandle(what, obj, success, code, msg);
		// The progress dialog is closed for every reply, success or failure.
		if(mPopupDialog!=null&&mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		
		if (success) {
			if (what == 2946) {
				loadData(obj);
			}
		}else{
			// A failure keeps the current list when items are already shown or the request was not
			// the page query; for the page query the footer is re-added so the user can tap it to
			// retry.
			if (what != 2946 || !listItem.isEmpty()) {
				if (what == 2946) {
					listRecord.addFooterView(moreView);
				}
				if (msg != null && !"".equals(msg)) {
					ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
				} else {
					NetworkUtils.showNetWorkError(this);
				}
			}else {
				// Page failure with nothing loaded: a non-empty message is shown as no data and
				// the panel is disabled; an empty message shows a network hint and lets a panel
				// tap resend the query.
				if (msg != null && !"".equals(msg)) {
					ToastUtils.makeText(this, msg, Toast.LENGTH_LONG).show();
					linearSomthing.setVisibility(View.GONE);
					linearNothing.setVisibility(View.VISIBLE);
					text_tip.setText("暂无数据");
					linearNothing.setEnabled(false);
				}else{
					linearSomthing.setVisibility(View.GONE);
					linearNothing.setVisibility(View.VISIBLE);
					text_tip.setText("网络异常\n请点击屏幕刷新");
					linearNothing.setEnabled(true);
				}
			}
		}
	}
   
	private void loadData(Object obj) {
		DocReportDetailList reportDetailList = (DocReportDetailList) obj;
		List<DocReportDetailItem> medicareList = reportDetailList.getMedicareList();
		
		// Appends the new page; if the list is still empty, the method returns and the panels stay
		// as they were.
		listItem.addAll(medicareList);
		
		if (listItem.size() == 0) {
			return;
		}
		
		linearSomthing.setVisibility(View.VISIBLE);
		linearNothing.setVisibility(View.GONE);
		
		// A full page of 30 means another page may exist, so the footer invites a further load; a
		// shorter page sets the all-loaded text, which turns footer taps into no-ops.
		if (medicareList.size() >= 30) {
			listRecord.addFooterView(moreView);
			footerHintText.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
		}else {
			listRecord.addFooterView(moreView);
			footerHintText.setText(getResources().getString(R.string.more_load_all));
		}
		
		// A new adapter over the whole list is set for each page, then the list scrolls to the
		// first new row: after a second full page curIndex is still 30 here, so row 30 is selected
		// and curIndex becomes 60.
		docAdapter = new DocReportDetailNewAdapter(DocReportDetailNewActivity.this,listItem);
		listRecord.setAdapter(docAdapter);
		listRecord.setSelection(curIndex);
		curIndex = listItem.size();
	}
	
	/**
	 * 查看医检报告
	 */
	protected Handler cebxHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 508) {
				if(mPopupDialog!=null&&mPopupDialog.isShowing()){
					mPopupDialog.dismiss();
				}
				try {
					// msg.obj is taken as the local path of the downloaded file.
					String path = (String)msg.obj;
					//打开cebx
					ConstRegister.isShowGrid = true;
					// Makes the file readable by other apps (mode 644) so the external viewer can
					// open it.
					chmod("644", path);
					Intent cebxIntent = new Intent(Intent.ACTION_VIEW);
					cebxIntent.addCategory(Intent.CATEGORY_DEFAULT);
					cebxIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// A file URI with this MIME type lets the system pick an installed viewer; if
					// none handles it, startActivity throws and the catch runs.
					cebxIntent.setDataAndType(Uri.fromFile(new File(path)), "application/x-cebx");
					startActivity(cebxIntent);
				} catch (Exception e) {
					// The download prompt appears only when the launch failed and the reader
					// package is not installed.
					if(!isExistApk("com.founder.apabi.reader")){
						makeDialogTips("0");
					}
					e.printStackTrace();
					}
			}
		}

	};
	
	/**
	 * Runs the shell chmod and waits for it; an IOException from exec is printed and ignored, an
	 * interrupt during the wait restores the thread's interrupt flag, and a started process is
	 * always destroyed.
	 */
	public static void chmod(String permission,String path){    
        try{    
            String[] command={"chmod", permission, path};    
            Process process = Runtime.getRuntime().exec(command);
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                process.destroy();
            }
        }catch(IOException e){    
            e.printStackTrace();    
        }    
    }
	

	/**
	 * 提示下载方正阅读
	 */
	private void makeDialogTips(String from){
		// Translucent dialog that touches outside cannot close; OK opens the reader download
		// address with a view intent, Cancel only closes it.
		final Dialog dialogtip = new Dialog(DocReportDetailNewActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		dialogtip.setCanceledOnTouchOutside(false);
		View viewtip = LayoutInflater.from(DocReportDetailNewActivity.this).inflate(R.layout.tip_download_dialog, null); 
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
				dialogtip.dismiss();
			}
		});
		dialogtip.show();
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
	
}
