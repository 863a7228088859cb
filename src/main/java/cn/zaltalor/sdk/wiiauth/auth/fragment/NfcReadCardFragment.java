/*
 * NFC read-card screen that inflates its layout and wires its tips button to a dialog with
 * placement instructions; it holds no reference to its host and starts no reading itself.
 */
package cn.zaltalor.sdk.wiiauth.auth.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.base.BaseFragment2;

public class NfcReadCardFragment extends BaseFragment2 {
	
	public static NfcReadCardFragment newInstance() {
		return new NfcReadCardFragment();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wa_fragment_nfc_read_card, container, false);
		initViews(v);
		return v;
	}
	
	/**
	 * Only the tips button is wired; the layout's other views get no listeners here.
	 */
	private void initViews(View v) {
		ImageButton iBtn = v.findViewById(R.id.ib_tips);
		iBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = "请将身份证贴于手机NFC感应区（一般为摄像头偏下位置），放置卡片后停顿片刻，等待读卡完成。" +
						"若长时间无响应或读卡失败，可反复放置，直到读卡完成。";
				showDialog(message);
			}
		});
	}
}
