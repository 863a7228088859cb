/*
 * Lists the user's electricity accounts and lets the user open, bind or unbind them. Each onResume
 * calls sendCardList, whose reply arrives in onPostHandle. There it is stored in list, its account
 * numbers are published to IpApplication, and a new ElectricAccountListAdapter is built. The right
 * title button opens a drop-down menu to add an account, switch the adapter into delete mode, or
 * open messages. In delete mode a row's delete icon asks for confirmation and sends request 2921
 * with that account's zhh; on success the adapter returns to normal mode and the list is reloaded.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccount;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerAccountList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 电费查询
 */

public class ElectricListActivity extends BaseActivity implements View.OnClickListener {

    private int messageCount=0;

	private RelativeLayout btnRight;
	private RelativeLayout btnLeft;
    private TextView textTitle;
    private ListView listAccount;
    private HttpManger http;
    /**
     * Latest account-list reply; the item click handler indexes into it, so it must describe the
     * same rows the adapter shows. It stays null until the first 2928 reply arrives.
     */
    private PowerAccountList list;

    /**
     * Replaced on every list reply and null before the first one, which is why the delete menu
     * item checks it before use.
     */
    ElectricAccountListAdapter mAdapter;

    /**
     * Kept as a field so a second tap on the right button closes the menu and each menu item
     * handler can dismiss it after acting.
     */
    private PopupWindow popup;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_list);
        http=new HttpManger(this,mHandler);
        listAccount = (ListView) findViewById(R.id.electric_accountlist);
        listAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto the reply list because the adapter is built from
                // that same list and the ListView has no header rows.
                PowerAccount powerAccount = (PowerAccount) list.getPowerBingList().get(position);
                String status = powerAccount.getStatus();
                String account = powerAccount.getZhh();
                // Status "1" opens the detail screen with only the account number; any other
                // value, including null, opens the bind screen and also passes busiid, status and
                // busitime.
                if ("1".equals(status)){
                    Intent intent = new Intent(ElectricListActivity.this, ElectricActivity.class);
                    intent.putExtra("zhh", account);
                    startActivity(intent);
                }else{
                    String busitime =powerAccount. getBusitime();
                    String busiid = powerAccount.getBusiid();
                    Intent intent = new Intent(ElectricListActivity.this, ElectricBindActivity.class);
                    intent.putExtra("zhh", account);
                    intent.putExtra("busiid", busiid);
                    intent.putExtra("status", status);
                    intent.putExtra("busitime", busitime);
                    startActivity(intent);
                }


            }
        });
		btnRight = (RelativeLayout) findViewById(R.id.btn_right);
		btnLeft=(RelativeLayout)findViewById(R.id.btn_left);
		textTitle=(TextView)findViewById(R.id.text_title);
		textTitle.setText("电费查询");
		btnRight.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

	}

    /**
     * Only the first resume shows progress; later resumes, such as returning from the bind or
     * detail screen, refresh the list silently.
     */
    private boolean isFirst=true;
    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            sendCardList(true);
            isFirst=false;
        }else{
            sendCardList(false);
        }
    }

    //账号列表
    private void sendCardList(boolean isShowProgress) {
        // No parameters are added; the reply comes back through onPostHandle under the same
        // request id 2928.
        Map<String, String> params = new HashMap<String, String>();
        http.httpRequest(2928, params, isShowProgress);
    }

    @Override
    protected void onPostHandle(int requestId, Object obj, boolean success,
                                int errorCode) {
        super.onPostHandle(requestId, obj, success, errorCode);
        if (success) {
            switch (requestId) {
                case 2928:
                    // Closing mPopupDialog here ends the delete flow: sendDeleteRequest shows it,
                    // and it stays up through the 2921 reply and the list reload that follows,
                    // closing only when that reload arrives.
                    if(mPopupDialog!=null&&mPopupDialog.isShowing()){
                        mPopupDialog.dismiss();
                    }
                    setDataCardList(obj);
                    break;
                        case 2921:
                            setDataDeleteBind(obj);
                            break;
            }
        } else {
            // A failure of either request closes mPopupDialog and reports the error code, so the
            // dialog never stays up after a failed delete.
            if(mPopupDialog!=null&&mPopupDialog.isShowing()){
                mPopupDialog.dismiss();
            }
            ReservationUtil.showNetWorkError(this, errorCode);
        }
    }

    //账号列表返回
    private void setDataCardList(Object obj){
        list=(PowerAccountList) obj;
        // This local shadows the ListView field of the same name, which is why the adapter is
        // attached through this.listAccount below.
        List<PowerAccount> listAccount = list.getPowerBingList();
        List<String> accounts = new ArrayList<String>();
        for (int i = 0; i < listAccount.size(); i++) {
            accounts.add(listAccount.get(i).getZhh());
        }
        IpApplication application = IpApplication.getInstance();
        // For example, a reply with two accounts stores a list of their two zhh strings under the
        // key "elec_accounts".
        application.setAccounts(accounts, "elec_accounts");

        // A fresh adapter starts with status 0, which equals STATUS_NORMAL, so any reload also
        // leaves delete mode.
        mAdapter=new ElectricAccountListAdapter(this,listAccount);
        this.listAccount.setAdapter(mAdapter);


    }

    //删除绑定
    private void setDataDeleteBind(Object obj){
        // Delete mode is left before the silent reload so the refreshed rows show arrows again.
        mAdapter.setStatus(ElectricAccountListAdapter.STATUS_NORMAL);
        ToastUtils.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
        sendCardList(false);
    }

    /**
     * Offers the same add, delete and cancel actions as the drop-down menu in a translucent
     * dialog; each choice dismisses the dialog after acting.
     */
    private void showOperateDialog() {
        View operateView = getLayoutInflater().inflate(R.layout.electric_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(operateView);
        dialog.getWindow().setWindowAnimations(R.style.mystyle);
        LinearLayout addLayout = (LinearLayout) operateView.findViewById(R.id.electric_add);
        LinearLayout deleteLayout = (LinearLayout) operateView.findViewById(R.id.electric_del);
        LinearLayout cancelLayout = (LinearLayout) operateView.findViewById(R.id.electric_cancel);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.electric_add:
                        startActivity(new Intent(ElectricListActivity.this, ElectricBindActivity.class));
                        dialog.dismiss();
                        break;
                    case R.id.electric_cancel:
                        mAdapter.setStatus(ElectricAccountListAdapter.STATUS_NORMAL);
                        dialog.dismiss();
                        break;
                    case R.id.electric_del:
                        mAdapter.setStatus(ElectricAccountListAdapter.STATUS_DELETE);
                        dialog.dismiss();
                        break;
                }
            }
        };
        addLayout.setOnClickListener(listener);
        deleteLayout.setOnClickListener(listener);
        cancelLayout.setOnClickListener(listener);
        dialog.show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.btn_left:
			    finish();
			    break;
		    case R.id.btn_right:
                showPopMenu();
			    break;
		    case R.id.electric_addaccount: //添加账号
                startActivity(new Intent(this, ElectricBindActivity.class));
                if(popup!=null&&popup.isShowing()){
                    popup.dismiss();
                }
			    break;
		    case R.id.electric_deleteaccount:
                // The menu can be opened before the first list reply has created an adapter.
                if(mAdapter!=null){
                    mAdapter.setStatus(ElectricAccountListAdapter.STATUS_DELETE);
                }
                if(popup!=null&&popup.isShowing()){
                    popup.dismiss();
                }
			    break;
            case R.id.electric_message: //消息
                startActivity(new Intent(this,ElecMessageListActivity.class));
                if(popup!=null&&popup.isShowing()){
                    popup.dismiss();
                }
			    break;
			}
	}

    /**
     * Toggles the menu: a tap while it is showing closes it, otherwise a new window is inflated
     * and anchored under the right button.
     */
    private void showPopMenu() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        } else {
            View popView = LayoutInflater.from(this).inflate(R.layout.electric_popup, null);
            LinearLayout addLayout = (LinearLayout) popView.findViewById(R.id.electric_addaccount);
            LinearLayout deleteLayout = (LinearLayout) popView.findViewById(R.id.electric_deleteaccount);
            LinearLayout messageLayout = (LinearLayout) popView.findViewById(R.id.electric_message);
            TextView countText = (TextView) popView.findViewById(R.id.electric_msgcount);
            addLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            messageLayout.setOnClickListener(this);

            // The unread badge shows the count only when it is above zero; otherwise the view is
            // removed from layout.
            if (FamilyUtil.getPowerMsgUnreadCount() > 0) {
                countText.setText("" + FamilyUtil.getPowerMsgUnreadCount());
            } else {
                countText.setVisibility(View.GONE);
            }

            popup = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // A background drawable is set so that touches outside the focusable window can
            // dismiss it.
            popup.setBackgroundDrawable(new PaintDrawable());
            popup.setOutsideTouchable(true);
            popup.showAsDropDown(btnRight, 0, getResources().getDimensionPixelSize(R.dimen.power_pop_yoff));
        }
    }

    //删除账号
    private void sendDeleteRequest(String zsh) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("zhh", zsh);
        http.httpRequest(2921, params);
        if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
            mPopupDialog.show();
        }
    }

    /**
     * Renders account rows in one of two modes: STATUS_NORMAL shows the arrow, STATUS_DELETE shows
     * the delete icon.
     */
    class ElectricAccountListAdapter extends BaseAdapter {

        public static final int STATUS_NORMAL=0; //普通状态
        public static final int STATUS_DELETE=1; //删帐号状态
        private BaseActivity mContext;
        private List<PowerAccount> accountList;
        public ElectricAccountListAdapter(BaseActivity context, List<PowerAccount> listAccount) {
            this.mContext=context;
            this.accountList=listAccount;
        }

        private int status;
        public int getStatus() {
            return status;
        }

        /**
         * Notifying the list makes every visible row rebind and swap its icons for the new mode.
         */
        public void setStatus(int status) {
            this.status = status;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return accountList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag, so every field
            // must be reset on each bind.
            ViewHolder viewHolder=null;
            LayoutInflater inflater= LayoutInflater.from(mContext);
            if(convertView==null){
                convertView = inflater.inflate(R.layout.electric_accountitem, null);
                viewHolder=new ViewHolder();
                viewHolder.textAccount=(TextView)convertView.findViewById(R.id.electric_account);
                viewHolder.imageDelete=(ImageView)convertView.findViewById(R.id.electric_delete);
                viewHolder.imageArraw=(ImageView)convertView.findViewById(R.id.electric_arraw);
                viewHolder.textBinding=(TextView)convertView.findViewById(R.id.electric_binding);
                viewHolder.textArrearage=(TextView)convertView.findViewById(R.id.electric_arrearage);
                viewHolder.imageDelete.setVisibility(View.GONE);

                convertView.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
            }
            viewHolder.textAccount.setText("");
            // INVISIBLE rather than GONE keeps the hidden icon's space, so rows do not shift when
            // the mode changes.
            if(status==STATUS_NORMAL){
                viewHolder.imageDelete.setVisibility(View.INVISIBLE);
                viewHolder.imageArraw.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imageDelete.setVisibility(View.VISIBLE);
                viewHolder.imageArraw.setVisibility(View.INVISIBLE);
            }
            // A new listener is attached on every bind so a recycled row deletes the account it
            // currently shows, not the one it was created for.
            viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmTipDialog confirmTipDialog=ConfirmTipDialog.newInstance("确认","是否确认删除该帐号","取消","确定");
                    confirmTipDialog.setOkListener(new CustomDialogListener() {
                        @Override
                        public void Onclick() {
                            sendDeleteRequest(accountList.get(position).getZhh());
                        }
                    });
                    confirmTipDialog.show(mContext.getSupportFragmentManager(), "tag");
                }

            });
            // Only status "0" shows the binding label; any other value hides it, so recycled rows
            // never keep a stale label.
            if("0".equals(accountList.get(position).getStatus())){
                viewHolder.textBinding.setVisibility(View.VISIBLE);
            }else{
                viewHolder.textBinding.setVisibility(View.GONE);
            }
            viewHolder.textAccount.setText(""+accountList.get(position).getZhh());
            String arrearage = accountList.get(position).getArrearage();
            // A null or empty arrearage clears the text so a recycled row does not keep the
            // previous account's amount.
            if(arrearage==null||"".equals(arrearage)){
                viewHolder.textArrearage.setText("");
            }else{
                viewHolder.textArrearage.setText(FamilyUtil.getSpannableString(mContext,arrearage));
            }
            return convertView;
        }

        /**
         * Caches a row's child views so findViewById runs only once, when the row is first
         * inflated.
         */
        class ViewHolder{
            private TextView textAccount;
            private ImageView imageDelete;
            private ImageView imageArraw;
            private TextView textBinding;
            private TextView textArrearage;
        }
    }

}
