/*
 * Lets the user pick a document file and returns its path to the caller. onCreate builds the views
 * and starts a worker thread that asks FileManager for files of TYPE_DOC. The result reaches a
 * main-thread Handler, which binds it to FileChooseAdapter and dismisses the base class's popup
 * dialog. A row tap returns the "path" extra with RESULT_OK and finishes; the back button finishes
 * with no result.
 */
package com.talrolia.intelligenceportal.activity.filechoose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.filemanager.FileBean;
import com.talrolia.intelligenceportal.utils.filemanager.FileManager;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class FileChooseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView text_title;
	private RelativeLayout btn_left;
	private ListView lv_file;
	/**
	 * Empty until the scan's list arrives; the worker thread and the handler both assign it.
	 */
	private List<FileBean> fileList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filechoose);

		initView();
		setListener();
		setData();

		if (mPopupDialog != null && !mPopupDialog.isShowing())
			mPopupDialog.show();
	}

	private void initView() {
		fileList = new ArrayList<FileBean>();
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		lv_file = (ListView) findViewById(R.id.lv_file);
		text_title.setText("选择文件");
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_file.setOnItemClickListener(this);
	}

	/**
	 * Built with the activity on the main thread, so the list is bound to the ListView on the main
	 * looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				fileList = (List<FileBean>) msg.obj;
				FileChooseAdapter adapter = new FileChooseAdapter(
						FileChooseActivity.this, fileList);
				lv_file.setAdapter(adapter);
				if (mPopupDialog != null && mPopupDialog.isShowing())
					mPopupDialog.dismiss();
			}
		}
	};

	private void setData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread so the scan does not hold up the screen; only the
				// handler touches views.
				fileList = FileManager.getInstance(FileChooseActivity.this)
						.getFilesByType(FileManager.TYPE_DOC);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = fileList;
				handler.sendMessage(msg);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position lines up with fileList, the same list the adapter was given.
		intent.putExtra("path", fileList.get(position).path);
		setResult(RESULT_OK, intent);
		finish();
	}

	class FileChooseAdapter extends BaseAdapter {
		private Context mContext;

		private List<FileBean> fileList;

		public FileChooseAdapter(Context mContext, List<FileBean> fileList) {
			this.mContext = mContext;
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList.size();
		}

		@Override
		public Object getItem(int index) {
			// Returns the index, not the entry; onItemClick reads fileList directly.
			return index;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			HoldView holdview = null;
			// Reuses row views, keeping the looked-up children in a holder stored as the view's
			// tag.
			if (convertView == null) {
				holdview = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_list_file, null);
				holdview.tv_name = (TextView) convertView
						.findViewById(com.hoge.hoosdk.R.id.tv_name);
				holdview.img_bg = (ImageView) convertView
						.findViewById(R.id.img_bg);
				convertView.setTag(holdview);
			} else {
				holdview = (HoldView) convertView.getTag();
			}
			// The shown name is the last path segment cut at its last dot, so
			// "/sdcard/doc/report.pdf" shows "report".
			String[] s = fileList.get(index).path.split("/");
			int position = s[s.length - 1].lastIndexOf(".");
			if (position != -1)
				holdview.tv_name.setText(s[s.length - 1].substring(0, position));
			// Each entry supplies its own icon id, so rows can differ by file type.
			holdview.img_bg.setImageResource(fileList.get(index).iconId);
			return convertView;
		}

		class HoldView {
			private TextView tv_name;
			private ImageView img_bg;
		}
	}
}
