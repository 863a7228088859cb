/*
 * A fragment showing a one-row grid of three shortcuts and routing taps by position. Position 0
 * asks to call a service number, 1 opens the feedback screen and 2 opens a website with
 * ACTION_VIEW. getList builds a new label list on each call, and its size sets the column count so
 * all items share one row.
 */
package com.talrolia.intelligenceportal.view.floatview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewFragement extends Fragment {

    private GridView gridView;
    private GridViewAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.grid_view, null);
        gridView = (GridView) v.findViewById(R.id.grid);
        gridView.setNumColumns(getList().size());
        gridAdapter = new GridViewAdapter(getActivity(), getList());
        gridAdapter.setmGridView(gridView);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The number is read from the application's config map under servicetel and handed
                // to the confirmation dialog.
                if (position == 0) {
                    //客服
                    String tel = IpApplication.getInstance().configMap.get("servicetel").getValue();
                    callPhone(tel);

                } else if (position == 1) {
                    //反馈
                    Intent intent = new Intent(getActivity(), SettingFeedbackActivity.class);
                    startActivity(intent);

                } else if (position == 2) {
                    //官网
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.nanjing.gov.cn/"));
                    startActivity(intent);
                }
            }
        });


        return v;
    }

    /**
     * Works only after onCreateView has created the adapter; the stored height is passed on and
     * the grid is redrawn through notifyDataSetChanged.
     */
    public void setItemHeight(int itemHeight) {
        gridAdapter.setItemHeight(itemHeight);
        gridAdapter.notifyDataSetChanged();
    }

    private List<String> getList() {
        List<String> list = new ArrayList<String>();
        list.add("客服");
        list.add("意见反馈");
        list.add("官网");
        return list;
    }

    private void callPhone(final String phoneNum) {
        // The dialog text shows getServicePhoneNum(), while the call itself uses the phoneNum
        // argument read from the config map.
        ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "确认拨打客服电话:" + IpApplication.getInstance().getServicePhoneNum() + "?", "取 消", getResources().getString(R.string.exit_ok));
        // Shown with an empty tag through the activity's fragment manager, and the ok listener is
        // attached after show.
        dialog.show(getActivity().getSupportFragmentManager(), "");
        dialog.setOkListener(new CustomDialogListener() {

            @Override
            public void Onclick() {
                // A null or empty number shows a toast instead. Otherwise the ConstRegister flag
                // is set and ACTION_CALL dials directly, which the platform permits only with the
                // call-phone permission.
                if (phoneNum != null && !"".equals(phoneNum)) {
                    ConstRegister.isShowGrid = true;
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                } else {
                    ToastUtils.makeText(getActivity(), "无法获得电话号码", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
