/*
 * Backs a list of water accounts: each row shows the account, the water address and, when present,
 * a styled arrearage read from the nested WaterFee. setOpertype switches between normal, edit and
 * delete modes and redraws the rows. The delete icon opens a confirm dialog whose OK sends a
 * delete request for the account's binding ID through the shared HttpManger; the edit icon opens
 * NewWaterBindActivity in edit mode with the family id and account. Rows have no click handler of
 * their own.
 */
package com.talrolia.intelligenceportal.adapter.family;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.family.fee.water.NewWaterBindActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterFee;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterAccountAdapter extends BaseAdapter {
	/**
	 * Mode values for opertype; the switch at the end of getView maps each one to a single visible
	 * icon.
	 */
	public static final int OPERATE_NORMAL = 0;
	public static final int OPERATE_EDIT = 1;
	public static final int OPERATE_DEL = 2;
	private BaseActivity mContext;
	private HttpManger http;
	private List<WaterInfo> accounts;
	private String familyId;
	private int opertype = OPERATE_NORMAL;

	public int getOpertype() {
		return opertype;
	}

	/**
	 * Visibility is decided only in getView, so notifyDataSetChanged is needed for a mode change
	 * to show on rows already on screen.
	 */
	public void setOpertype(int opertype) {
		this.opertype = opertype;
		notifyDataSetChanged();
	}

	/**
	 * familyId is not read from the items; it is passed to the edit screen from every row.
	 */
	public WaterAccountAdapter(BaseActivity context, HttpManger http,
			List<WaterInfo> accounts, String familyId) {
		super();
		this.http = http;
		this.mContext = context;
		this.accounts = accounts;
		this.familyId = familyId;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when no recycled view is offered; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.water_accountlistitem, null);
			holder = new ViewHolder();
			holder.imageArrow = (ImageView) convertView
					.findViewById(R.id.water_arraw);
			holder.imageDel = (ImageView) convertView
					.findViewById(R.id.water_delete);
			holder.imageEdit = (ImageView) convertView
					.findViewById(R.id.water_edit);
			holder.textAccount = (TextView) convertView
					.findViewById(R.id.water_account);
			holder.textAddress = (TextView) convertView
					.findViewById(R.id.water_address);
			holder.textArrearage = (TextView) convertView
					.findViewById(R.id.water_arrearage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textAccount.setText("卡号：" + accounts.get(index).getAccount());
		holder.textAddress.setText("" + accounts.get(index).getWaterAddr());
		// Starts empty so an account without a WaterFee lands in the same branch as a blank
		// arrearage and clears the text.
		String arrearage = "";
		WaterFee fee = accounts.get(index).getWaterFee();
		if (fee != null) {
			arrearage = fee.getArrearage();
		}
		// Clearing on null or empty stops a recycled row from keeping the previous account's
		// amount.
		if (arrearage == null || "".equals(arrearage)) {
			holder.textArrearage.setText("");
		} else {
			holder.textArrearage.setText(FamilyUtil.getSpannableString(mContext,
					arrearage));
		}
		// Listeners are replaced on each bind so they capture the index this row now shows.
		holder.imageDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConfirmTipDialog dialog = ConfirmTipDialog.newInstance( "确认", "是否确认删除该帐号","取消", "确定");
				// The delete request is sent only from the OK listener; cancelling sends nothing.
				dialog.setOkListener(new CustomDialogListener() {
					
					@Override
					public void Onclick() {
						// Deletion is keyed by the binding ID, not by the account number shown on
						// the row.
						sendDeleteRequest(accounts.get(index).getBindingID());
					}
				});
				
				dialog.show(mContext.getSupportFragmentManager(),"tag");
			}
		});
		
		holder.imageEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Marks the screen with water_oper "water_edit" and passes the family id and
				// account number as extras.
				Intent intent = new Intent(mContext, NewWaterBindActivity.class);
				intent.putExtra("water_oper", "water_edit");
				intent.putExtra("familyid", familyId);
				intent.putExtra("account", accounts.get(index).getAccount());
				mContext.startActivity(intent);
			}
		});

		// INVISIBLE rather than GONE keeps each icon's space, so the row layout does not shift
		// between modes; an unknown mode leaves the recycled view's icons unchanged.
		switch (opertype) {
		case OPERATE_NORMAL:
			holder.imageDel.setVisibility(View.INVISIBLE);
			holder.imageEdit.setVisibility(View.INVISIBLE);
			holder.imageArrow.setVisibility(View.VISIBLE);
			break;

		case OPERATE_EDIT:
			holder.imageDel.setVisibility(View.INVISIBLE);
			holder.imageEdit.setVisibility(View.VISIBLE);
			holder.imageArrow.setVisibility(View.INVISIBLE);
			break;

		case OPERATE_DEL:
			holder.imageDel.setVisibility(View.VISIBLE);
			holder.imageEdit.setVisibility(View.INVISIBLE);
			holder.imageArrow.setVisibility(View.INVISIBLE);
			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only on first inflation.
	 */
	private class ViewHolder {
		private TextView textAccount;
		private TextView textAddress;
		private TextView textArrearage;
		private ImageView imageDel;
		private ImageView imageEdit;
		private ImageView imageArrow;

	}

	/**
	 * 发送删除请求
	 * 
	 * @param accountId
	 */
	private void sendDeleteRequest(String accountId) {
		// Sends a single "id" parameter under request code 67; the list is not changed here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", accountId);
		http.httpRequest(67, map);
		// Shows the activity's popup dialog only if it exists and is not already on screen.
		if (mContext.mPopupDialog != null && !mContext.mPopupDialog.isShowing()) {
			mContext.mPopupDialog.show();
		}
	}

}
