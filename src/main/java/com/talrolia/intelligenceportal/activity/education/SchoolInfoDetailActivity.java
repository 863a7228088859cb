/*
 * Shows one school's details passed in by the launching screen, and lets the user open its website
 * or dial one of its phone numbers. onCreate binds the views, fills them from the SchoolInfo extra
 * and then wires the clicks. The phone string is split into grid cells by the inner PhoneAdapter.
 * Tapping a cell shows a confirm dialog, then requests the CALL_PHONE permission, and only after
 * both does it start the call. Tapping the website text opens it in MoudleWebActivity.
 */
package com.talrolia.intelligenceportal.activity.education;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.sports.MyGridView;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.education.SchoolInfo;
import com.talrolia.intelligenceportal.utils.ExpandableTextView;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.List;

/**
 * 学校详情
 */
public class SchoolInfoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView text_title;//标题
    private RelativeLayout btn_left;//返回键
    private TextView tv_schoolname;
    private TextView tv_address;
    private TextView tv_linkman;
    private TextView tv_type;
    private ExpandableTextView tv_introduction;//简介
    private TextView tv_website;
    private MyGridView gridview_phone;
    /**
     * Read once from the intent. When it is absent, no field is filled and the phone grid gets no
     * adapter.
     */
    private SchoolInfo schoolInfo;
    /**
     * Set only when the phone string is non-empty. The grid has an adapter only in that case, so
     * item clicks always find this array set.
     */
    private String[] phone_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolinfodetail);

        // initView must come first: it finds the views that setListener attaches to, and it fills
        // them through setData.
        initView();
        setListener();
    }

    private void initView() {
        // The key "SchoolInfo" matches the bundle key used by SchoolInfoFragment.onItemClick, and
        // the title extra is the school name sent by that same call.
        schoolInfo = (SchoolInfo) getIntent().getSerializableExtra("SchoolInfo");
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        tv_schoolname = (TextView) findViewById(R.id.tv_schoolname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        tv_introduction = (ExpandableTextView) findViewById(R.id.tv_introduction);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tv_type = (TextView) findViewById(R.id.tv_type);
        gridview_phone = (MyGridView) findViewById(R.id.gridview_phone);
        setData();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        tv_website.setOnClickListener(this);
        gridview_phone.setOnItemClickListener(this);
    }

    private void setData() {
        if (schoolInfo != null) {
            tv_schoolname.setText(schoolInfo.getSchoolName());
            tv_address.setText(schoolInfo.getAddress());
            tv_linkman.setText(schoolInfo.getLinkMan().trim() + "  ");
            tv_introduction.setText(schoolInfo.getIntroduction());
            // The text of this view is reused later as the URL, so the trimming here decides what
            // onClick sees.
            tv_website.setText(schoolInfo.getWebSite().trim());
            String schoolRunByName = schoolInfo.getSchoolRunByName();
            //如果办学类型为空，隐藏该办学类型字段
            if (schoolRunByName == null || "".equals(schoolRunByName)) {
                tv_type.setVisibility(View.GONE);
            } else {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(schoolInfo.getSchoolRunByName());
            }

            // Only the whole string is trimmed, and splitting on commas keeps any spaces inside
            // each piece. For example, "111,222" gives two cells, while "111, 222" gives "111" and
            // " 222".
            if (!"".equals(schoolInfo.getPhone().trim())) {
                phone_list = schoolInfo.getPhone().trim().split(",");
                PhoneAdapter phoneAdapter = new PhoneAdapter(this, phone_list);
                gridview_phone.setAdapter(phoneAdapter);

            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it1;
        // Handles both click listeners set in setListener, chosen by view id.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_website:
                // An empty website makes the tap do nothing. Otherwise the displayed text is sent
                // as the url extra.
                if (!"".equals(tv_website.getText().toString())) {
                    it1 = new Intent(this, MoudleWebActivity.class);
                    it1.putExtra("title", "学校介绍");
                    it1.putExtra("url", tv_website.getText().toString());
                    startActivity(it1);
                }
                break;
        }
    }

    //拨打电话
    private void callPhone(final String phoneNum) {
        // Nothing is dialed until the user confirms, and cancel only closes the dialog.
        final CustomDialog dialog = new CustomDialog(this, "提示", getResources().getString(R.string.sure_phone), "拨打", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                dialog.dismiss();
                // Blank numbers are rejected before the permission request, so no permission
                // prompt appears for them.
                if (phoneNum != null && !"".equals(phoneNum.trim())) {
                    // The call starts only from the granted callback; a refusal goes to
                    // noPermission.
                    XXPermissions.with(SchoolInfoDetailActivity.this)
                            .permission(Manifest.permission.CALL_PHONE)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    try {
                                        // Checked again inside the callback that runs after the
                                        // permission prompt. Any exception from starting the call
                                        // is only printed.
                                        if (phoneNum != null && !"".equals(phoneNum.trim())) {
                                            // Sets the shared ConstRegister flag just before the
                                            // call intent is sent.
                                            ConstRegister.isShowGrid = true;
                                            Intent callIntent = new Intent();
                                            callIntent.setAction(Intent.ACTION_CALL);
                                            // ACTION_CALL dials directly without the dialer's own
                                            // confirm step, which is why CALL_PHONE must be
                                            // granted first.
                                            callIntent.setData(Uri.parse("tel:" + phoneNum));
                                            startActivity(callIntent);
                                        } else {
                                            ToastUtils.makeText(SchoolInfoDetailActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // quick marks a permanent refusal, so the user is told to
                                    // grant the permission by hand. Other refusals are reported
                                    // through PermissionUtils.
                                    if (quick) {
                                        ToastUtils.makeText(SchoolInfoDetailActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(SchoolInfoDetailActivity.this, denied);
                                    }
                                }
                            });
                } else {
                    ToastUtils.makeText(SchoolInfoDetailActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Feeds the phone grid one cell per comma-separated number, using the array reference it was
     * given in setData.
     */
    class PhoneAdapter extends BaseAdapter {
        private Context mContext;
        private String[] phone_list;

        public PhoneAdapter(Context mContext, String[] phone_list) {
            super();
            this.mContext = mContext;
            this.phone_list = phone_list;
        }

        @Override
        public int getCount() {
            return phone_list.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            View view = contentView;
            HoldView holdView = null;
            // Reuses recycled cells. A new cell is inflated with its TextView cached in the tag, a
            // recycled cell gets its holder back from the tag, and in both cases the text is reset
            // for this position.
            if (view == null) {
                holdView = new HoldView();
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.item_phone_list, null);
                holdView.tv_phone = (TextView) view.findViewById(R.id.tv_phone);

                view.setTag(holdView);
            } else {
                holdView = (HoldView) view.getTag();
            }
            holdView.tv_phone.setText(phone_list[position]);
            return view;
        }

        class HoldView {
            private TextView tv_phone;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into phone_list, because the adapter shows that same array
        // in order.
        callPhone(phone_list[position]);
    }
}
