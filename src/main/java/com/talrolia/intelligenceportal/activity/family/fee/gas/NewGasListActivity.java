/*
 * Lists the gas accounts bound to a family and decides where to send the user based on how many
 * there are. Each onResume asks the server for the list as request 156. When the reply reaches
 * onPostHandle, setData opens the single account's detail screen, opens the bind screen when there
 * are none, or shows the list through a GasAccountAdapter. The right-hand button opens a dialog
 * that switches the adapter between edit, delete and normal modes or starts binding another
 * account. A successful request 67 reloads the list.
 */
package com.talrolia.intelligenceportal.activity.family.fee.gas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.family.GasAccountAdapter;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItem;
import com.talrolia.intelligenceportal.model.family.fee.gas.GasItemList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewGasListActivity extends BaseActivity {
    private ListView gasAccountList;
    private List<GasItem> gasItemList;
    private HttpManger http;
    GasAccountAdapter adapter;
    String familyId;
    private RelativeLayout btnLeft, btnRight;
    private TextView textTitle;
    private LinearLayout gasContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gas_accountlist);
        gasContent = (LinearLayout) findViewById(R.id.gas_content);
        // The content stays hidden until a list with two or more accounts arrives. This visibility
        // is what the failure branch of onPostHandle checks to decide whether to close the screen.
        gasContent.setVisibility(View.INVISIBLE);
        http = new HttpManger(this, mHandler, this);
        gasAccountList = (ListView) findViewById(R.id.gas_accoutlist);
        familyId = getIntent().getStringExtra("familyid");
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        btnRight = (RelativeLayout) findViewById(R.id.btn_right);

        textTitle = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
        textTitle.setText(getResources().getString(R.string.gas_title));
        btnLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showOperateDialog();

            }
        });
        // Hidden until setData shows the list. By then the adapter exists, which the dialog's mode
        // buttons need.
        btnRight.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("familyId", familyId);
        // The list is fetched again on every resume, so returning from the bind or detail screen
        // shows current data. This call passes a third argument that sendGasRequest does not.
        http.httpRequest(156, params, true);
    }

    private void sendGasRequest() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("familyId", familyId);
        http.httpRequest(156, params);
        // The popup dialog is shown only if not already visible. onPostHandle dismisses it once
        // any reply arrives.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    protected void onPostHandle(int what, Object data, boolean success, int backCode) {
        super.onPostHandle(what, data, success, backCode);
        if (success) {
            switch (what) {
            case 156:
                setData(data);
                break;
            // Request 67 is not sent from this class. On success the list is fetched again, so the
            // removed account disappears.
            case 67:
                ToastUtils.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                sendGasRequest();
                break;
            }
        } else {
            switch (what) {
            case 156:
                // A failed load before any list was shown closes the screen instead of leaving it
                // blank. If the list is already visible, for example on a reload after a delete,
                // the screen stays with the old data.
                if (gasContent.getVisibility() != View.VISIBLE) {
                    this.finish();
                }
                break;
            case 67:
                ToastUtils.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // The popup is dismissed for both success and failure, so it never stays up after a reply.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    public void showOperateDialog() {
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.gas_operate, null);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.mystyle); // 添加动画
        LinearLayout edit = (LinearLayout) dialog.findViewById(R.id.gas_edit);
        LinearLayout del = (LinearLayout) dialog.findViewById(R.id.gas_del);
        LinearLayout add = (LinearLayout) dialog.findViewById(R.id.gas_add);
        LinearLayout cancle = (LinearLayout) dialog.findViewById(R.id.gas_cancel);
        OnClickListener btnListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes before acting, so it is not left open behind the bind screen
                // or over the list in its new mode.
                dialog.dismiss();
                switch (v.getId()) {
                case R.id.gas_edit:
                    adapter.setOperType(GasAccountAdapter.OPER_EDIT);
                    break;
                case R.id.gas_del:
                    adapter.setOperType(GasAccountAdapter.OPER_DEL);
                    break;
                case R.id.gas_add:
                    Intent intent = new Intent(NewGasListActivity.this, NewGasBindActivity.class);
                    intent.putExtra("familyid", familyId);
                    startActivity(intent);
                    break;
                case R.id.gas_cancel:
                    adapter.setOperType(GasAccountAdapter.OPER_NORMAL);
                    break;
                }
            }
        };
        edit.setOnClickListener(btnListener);
        del.setOnClickListener(btnListener);
        add.setOnClickListener(btnListener);
        cancle.setOnClickListener(btnListener);
        dialog.show();
    }

    private void setData(Object data) {
        // This cast assumes a successful request 156 always delivers a GasItemList.
        gasItemList = ((GasItemList) data).getGasList();
        List<String> accounts = new ArrayList<String>();
        for (int i = 0; i < gasItemList.size(); i++) {
            accounts.add(gasItemList.get(i).getBandingAccount());
        }
        // The bound account strings are stored under the key "gas_accounts" before any branch
        // runs, so they are saved even when this screen finishes at once.
        IpApplication.getInstance().setAccounts(accounts, "gas_accounts");
        // With one account, the user goes straight to its detail screen. FamilyUtil keeps that
        // account's id, account and password, and finish removes this screen from the back stack.
        // With three accounts, the list branch runs. With zero, the bind screen opens.
        if (gasItemList.size() == 1) {
            Intent intent = new Intent(NewGasListActivity.this, NewGasActivity.class);
            intent.putExtra("gasitem", gasItemList.get(0));
            FamilyUtil.setAccountId(gasItemList.get(0).getId());
            FamilyUtil.setAccount(gasItemList.get(0).getBandingAccount());
            FamilyUtil.setPassword(gasItemList.get(0).getBandingPassword());
            startActivity(intent);
            this.finish();
        } else if (gasItemList.size() > 0) {
            gasContent.setVisibility(View.VISIBLE);
            // The adapter receives the same HttpManger, whose handler delivers replies to this
            // activity's onPostHandle. It is rebuilt on every successful load.
            adapter = new GasAccountAdapter(this, gasItemList, http);
            gasAccountList.setAdapter(adapter);
            btnRight.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(this, NewGasBindActivity.class);
            intent.putExtra("familyid", familyId);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This flag is set on every destroy, including the immediate finish after routing to the
        // detail or bind screen.
        FamilyUtil.setFamilyInfoChanged(true);
    }

}
