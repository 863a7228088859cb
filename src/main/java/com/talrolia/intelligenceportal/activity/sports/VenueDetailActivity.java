/*
 * Shows one venue's title, address and phone from the VenueDetailBean in the launching intent,
 * plus a numbered price list built by splitting its info text on "##". A "datasize" extra of 0
 * swaps the detail scroll view for a no-data panel, and the bean is then never read. Tapping the
 * phone icon opens a confirmation dialog, and its OK action starts a direct ACTION_CALL with the
 * bean's phone number or shows a toast when there is none. The inner VenueDetailAdapter renders
 * each price entry with a 1-based index.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal_jiangning.R;

public class VenueDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private ImageView img_tel;
    private TextView text_title, tv_tel, tv_address, tv_price, tv_no_data;
    private VenueDetailBean venueDetail;
    private PopupWindow serviceTipWindow;
    /**
     * Compared against the "datasize" extra: 0 selects the no-data panel, and any other value
     * shows the venue.
     */
    private static final int VENUE_NO = 0;
    private static final int VENUE_ONE = 1;
    private int venue_size;
    private ScrollView scrollview;
    private LinearLayout lin_no_data;
    private MyListView lv_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_detail);
        initView();
    }

    private void initView() {
        // Defaults to VENUE_ONE when the extra is absent, so an intent carrying only "venueDetail"
        // takes the detail branch.
        venue_size = getIntent().getIntExtra("datasize", VENUE_ONE);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_price = (TextView) findViewById(R.id.tv_price);
        lv_price = (MyListView) findViewById(R.id.lv_price);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        img_tel = (ImageView) findViewById(R.id.img_tel);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        scrollview = (ScrollView) findViewById(R.id.scroll);
        btn_left.setOnClickListener(this);
        img_tel.setOnClickListener(this);
        if (venue_size == VENUE_NO) {
            lin_no_data.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            tv_no_data.setText("暂无数据，请稍后重试");
            // The title comes from the "title" extra here because venueDetail stays null in this
            // branch.
            text_title.setText(getIntent().getStringExtra("title"));
        } else {
            scrollview.setVisibility(View.VISIBLE);
            lin_no_data.setVisibility(View.GONE);
            // The bean is dereferenced straight away, so in this branch the intent must carry a
            // "venueDetail" extra.
            venueDetail = (VenueDetailBean) getIntent().getSerializableExtra("venueDetail");
            text_title.setText(venueDetail.getName());
            tv_address.setText(venueDetail.getAddress());
            tv_tel.setText(venueDetail.getTel());
            // Empty or null address and phone are replaced with "无" after first being set from the
            // bean.
            if ("".equals(venueDetail.getAddress()) || venueDetail.getAddress() == null) {
                tv_address.setText("无");
            }
            if ("".equals(venueDetail.getTel()) || venueDetail.getTel() == null) {
                tv_tel.setText("无");
            }
            // The info text drives the price area: when it is empty or null a single "无" label is
            // shown, otherwise the label is hidden and the list is filled.
            if ("".equals(venueDetail.getInfo()) || venueDetail.getInfo() == null) {
                tv_price.setText("无");
                tv_price.setVisibility(View.VISIBLE);
            } else {
                tv_price.setVisibility(View.GONE);
                dealPriceList();
            }
        }
    }

    private void dealPriceList() {
        // String.split drops trailing empty strings, so "A##B##" gives ["A","B"], two rows.
        String[] priceList = venueDetail.getInfo().split("##");
        VenueDetailAdapter detailAdapter = new VenueDetailAdapter(this, priceList);
        lv_price.setAdapter(detailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.img_tel:
                // The number is read from the bean rather than from the displayed text.
                callPhone(venueDetail == null ? null : venueDetail.getTel());
                break;
        }
    }

    private void callPhone(final String phoneNum) {
        // The dialog is shown first, and the number is only checked when OK is pressed: null or
        // empty gives a toast instead of a call.
        final ConfirmTipDialog queryDialog = ConfirmTipDialog.newInstance("提示",
                getResources().getString(R.string.sure_phone), "取 消",
                getResources().getString(R.string.exit_ok));
        queryDialog.show(getSupportFragmentManager(), "");
        queryDialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                if (phoneNum != null && !"".equals(phoneNum)) {
                    // Sets the shared ConstRegister.isShowGrid flag before handing off to the
                    // dialer.
                    ConstRegister.isShowGrid = true;
                    // ACTION_CALL places the call without showing the dialer, which needs the
                    // CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                } else {
                    ToastUtils.makeText(VenueDetailActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Read-only adapter over the split price strings; its count is the array length.
     */
    class VenueDetailAdapter extends BaseAdapter {
        private Context mContext;
        private String[] priceList;

        public VenueDetailAdapter(Context mContext, String[] priceList) {
            this.mContext = mContext;
            this.priceList = priceList;
        }

        @Override
        public int getCount() {
            return priceList.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the price string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: inflate and cache the two TextViews only for a new row, otherwise
            // recover them from the recycled view's tag.
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_venue_detail, null);
                holdView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holdView.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
                convertView.setTag(holdView);

            } else {
                holdView = (HoldView) convertView.getTag();
            }
            // 1-based label: position 0 shows "1、".
            holdView.tv_position.setText((position + 1) + "、");
            // Replaces each literal "/n" with a real line break, so "9:00/n20" shows on two lines.
            holdView.tv_price.setText(priceList[position].replaceAll("/n", "\n"));
            return convertView;
        }

        class HoldView {
            private TextView tv_position;
            private TextView tv_price;
        }
    }
}
