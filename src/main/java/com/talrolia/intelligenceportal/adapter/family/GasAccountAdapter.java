/*
 * Backs a list of gas accounts: each row shows the card number and, when there is one, a styled
 * arrearage amount, and three icons whose visibility follows the current mode. setOperType
 * switches between normal, edit and delete modes and redraws every row. In normal mode a row tap
 * is routed by the item's delFlag, either to the account screen or to the rebinding screen, after
 * the account values are stored in FamilyUtil. The delete icon opens a confirm dialog whose OK
 * sends a delete request through the shared HttpManger and shows the activity's popup dialog.
 */
package com.talrolia.intelligenceportal.adapter.family;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasActivity;
import com.talrolia.intelligenceportal.activity.family.fee.gas.NewGasBindActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GasAccountAdapter extends BaseAdapter {

	/**
	 * Mode values for operType; the switch at the end of getView maps each one to a single visible
	 * icon.
	 */
	public static final int OPER_NORMAL = 0;
	public static final int OPER_EDIT = 1;
	public static final int OPER_DEL = 2;

	private final BaseActivity mContext;
	private final HttpManger http;
	/**
	 * Holds the caller's list by reference, so rows read its current contents by position whenever
	 * the list view rebinds.
	 */
	private final List<GasItem> accountList;
	private int operType = OPER_NORMAL;

	/**
	 * Visibility is decided only in getView, so the notifyDataSetChanged call is what makes a mode
	 * change show on rows already on screen.
	 */
	public void setOperType(int operType) {
		this.operType = operType;
		notifyDataSetChanged();
	}

	public GasAccountAdapter(BaseActivity context, List<GasItem> list,
			HttpManger http) {
		super();
		this.mContext = context;
		this.accountList = list;
		this.http = http;
	}

	@Override
	public int getCount() {
		return accountList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		// A fresh row is inflated only when the list has no recycled view to hand over; a recycled
		// row gets its cached holder back from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gas_accountitem, null);
			holder = new ViewHolder();
			holder.layoutList = (RelativeLayout) convertView
					.findViewById(R.id.gas_list);
			holder.textAccount = (TextView) convertView
					.findViewById(R.id.gas_account);
			holder.textAddress = (TextView) convertView
					.findViewById(R.id.gas_address);
			holder.imageArrow = (ImageView) convertView
					.findViewById(R.id.gas_arrow);
			holder.imageDel = (ImageView) convertView
					.findViewById(R.id.gas_delete);
			holder.imageEdit = (ImageView) convertView
					.findViewById(R.id.gas_edit);
			holder.textArrearage = (TextView) convertView
					.findViewById(R.id.gas_arrearage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textAccount.setText("卡号："
				+ accountList.get(position).getBandingAccount());

		// The address is cleared and hidden on every bind, so a recycled row never shows text left
		// from an earlier use.
		holder.textAddress.setText("");
		holder.textAddress.setVisibility(View.GONE);
		String strArrearage = accountList.get(position).getArrearage();
		// Null and empty are treated alike and clear the text; otherwise a recycled row would keep
		// the previous account's amount.
		if (strArrearage == null || "".equals(strArrearage)) {
			holder.textArrearage.setText("");
		} else {
			holder.textArrearage.setText(FamilyUtil.getSpannableString(
					mContext, accountList.get(position).getArrearage()));
		}

		// A new listener is built on each bind so it captures the position this row now shows; one
		// listener serves the row, delete and edit views and tells them apart by view id.
		View.OnClickListener mList = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				String delFlag;
				switch (v.getId()) {
				case R.id.gas_list:
					// Row taps act only in normal mode; in edit or delete mode they do nothing.
					if (operType == OPER_NORMAL) {
						delFlag = accountList.get(position).getDelFlag();
						// delFlag "0" opens NewGasActivity with the whole item; "2" opens
						// NewGasBindActivity marked as a password change; any other value does
						// nothing.
						if (delFlag.equals("0")) {
							intent = new Intent(mContext, NewGasActivity.class);
							intent.putExtra("gasitem", (Serializable) accountList.get(position));
							FamilyUtil.setAccountId(accountList.get(position)
									.getId());
							FamilyUtil.setAccount(accountList.get(position)
									.getBandingAccount());
							FamilyUtil.setPassword(accountList.get(position)
								.getBandingPassword());
							mContext.startActivity(intent);
						} else if (delFlag.equals("2")) {
							intent = new Intent(mContext,
									NewGasBindActivity.class);
							intent.putExtra("familyid",
									accountList.get(position).getFamilyId());
							intent.putExtra("ispasswordchanged", true);
							FamilyUtil.setAccount(accountList.get(position)
									.getBandingAccount());
							FamilyUtil.setPassword(accountList.get(position)
									.getBandingPassword());
							mContext.startActivity(intent);
						}
					}
					break;
				case R.id.gas_delete:
					showDialog(position);
					break;
				case R.id.gas_edit:
					// Unlike the delFlag "2" branch, this path stores only the account in
					// FamilyUtil and leaves the stored password as it was.
					intent = new Intent(mContext, NewGasBindActivity.class);
					intent.putExtra("familyid", accountList.get(position)
							.getFamilyId());
					intent.putExtra("ispasswordchanged", true);
					FamilyUtil.setAccount(accountList.get(position)
							.getBandingAccount());
					mContext.startActivity(intent);
					break;

				}
			}
		};

		holder.layoutList.setOnClickListener(mList);
		holder.imageDel.setOnClickListener(mList);
		holder.imageEdit.setOnClickListener(mList);

		// Each known mode shows exactly one of the three icons; a value outside 0 to 2 leaves the
		// icons as the recycled view had them.
		switch (operType) {
		case OPER_NORMAL:
			holder.imageDel.setVisibility(View.GONE);
			holder.imageArrow.setVisibility(View.VISIBLE);
			holder.imageEdit.setVisibility(View.GONE);
			break;

		case OPER_EDIT:
			holder.imageDel.setVisibility(View.GONE);
			holder.imageArrow.setVisibility(View.GONE);
			holder.imageEdit.setVisibility(View.VISIBLE);
			break;

		case OPER_DEL:
			holder.imageDel.setVisibility(View.VISIBLE);
			holder.imageArrow.setVisibility(View.GONE);
			holder.imageEdit.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView textAccount;
		private TextView textAddress;
		private TextView textArrearage;
		private ImageView imageDel;
		private ImageView imageEdit;
		private ImageView imageArrow;
		private RelativeLayout layoutList;
	}

	/**
	 * 发送删除请求
	 * 
	 * @param accountId
	 */
	private void sendDelRequest(String accountId) {
		// Sends a single "id" parameter under request code 67; nothing here removes the item from
		// accountList.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", accountId);
		http.httpRequest(67, map);
		// Shows the activity's popup dialog only if it exists and is not already on screen, so
		// repeated deletes do not stack it.
		if (mContext.mPopupDialog != null && !mContext.mPopupDialog.isShowing()) {
			mContext.mPopupDialog.show();
		}
	}

	private void showDeleteDialog() {
	}

	private void showDialog(final int position) {
		// The delete request goes out only from the OK listener; cancelling the dialog sends
		// nothing.
		ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示",
				"是否确认删除？", "取 消", mContext.getResources().getString(R.string.exit_ok));
		dialog.show(mContext.getSupportFragmentManager(), "");
		dialog.setOkListener(new CustomDialogListener() {

			@Override
			public void Onclick() {
				sendDelRequest(accountList.get(position).getId());
			}
		});

	}
}
