/*
 * Shows a power account's billing history as a line chart and a striped table, loaded twenty
 * records per page. onCreate sends request 2922 for the zhh passed in the intent with the preload
 * flag set. Every reply goes through setDataPowerHistory, which replaces or extends elecHistory
 * and then calls init to rebuild the chart and all rows from scratch. A tap on the footer row asks
 * for the next page, keyed by the dfny of the last loaded record. hasNextPage and powerDetailList
 * describe the most recent reply, not the whole accumulated list.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.family.fee.GraphicsView;
import com.talrolia.intelligenceportal.model.family.GrapDataEntity;
import com.talrolia.intelligenceportal.model.family.GraphicsEntity;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailItem;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerDetailList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众电力历史记录查询页, 查询公众电力用户的历史用电记录
 */
public class ElectricHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A page of exactly this many records is the only sign that more may exist; a page of 19 ends
     * paging.
     */
    public static final int PAGE_COUNT = 20;//分页查询，每页条数
    /**
     * Most recent reply; its isDataFromNet decides whether the next reply replaces or extends
     * elecHistory.
     */
    PowerDetailList powerDetailList;
    /**
     * Records from all loaded pages in arrival order; init reads it for the chart and the table,
     * and the footer reads its last dfny.
     */
    private List<PowerDetailItem> elecHistory;
    private GraphicsView graphicsView;
    private TextView textTitle;
    private LinearLayout layoutHistoryContent;
    private HttpManger http;
    private String zhh;
    private RelativeLayout btnLeft;
    private View loadMore;
    private boolean hasNextPage;//是否有下一页标志

    /**
     * Activity 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_history);
        zhh = getIntent().getStringExtra("zhh");
        http = new HttpManger(this, mHandler);
        initView();
        // elecHistory is still null here, so init returns at once; the real build happens when the
        // 2922 reply arrives.
        init();
        requestHistory(true, "");
    }


    /**
     * 初始化标题栏,标题栏返回按钮和电费折线图
     */
    private void initView() {
        graphicsView = (GraphicsView) findViewById(R.id.electric_graphcisview);
        layoutHistoryContent = (LinearLayout) findViewById(R.id.electric_historylist);
        textTitle = (TextView) findViewById(R.id.text_title);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle.setText("电费查询");
        btnLeft.setOnClickListener(this);

        ShareUtil.getInstance().shareDynamicOper(ElectricHistoryActivity.this, new View[]{}, "jiadf_detail");//公众电力，查询历史用电页 分享
    }


    /**
     * 查询历史用电记录
     *
     * @param isPreLoad 是否预加载 true:从缓存数据中取数据
     * @param lastDfny:加载更多时需要传有效数据，第一次不需要
     */
    private void requestHistory(boolean isPreLoad, String lastDfny) {
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("zhh", zhh);
        tags.put("num", "" + PAGE_COUNT);
        // The first request sends an empty dfny; later pages send the last loaded record's dfny as
        // the paging key.
        tags.put("dfny", "" + lastDfny);
        // isPreLoad goes to HttpManger unchanged: onCreate passes true and load-more passes false.
        http.httpRequest(2922, tags, isPreLoad);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Nothing has arrived yet, so there is nothing to draw.
        if (elecHistory == null) {
            return;
        }
        //电费折线图，取需要的数据
        GraphicsEntity entity = new GraphicsEntity(ElectricHistoryActivity.this);
        List<GrapDataEntity> elecData = new ArrayList<GrapDataEntity>();

        //准备电费历史数据
        for (int i = 0; i < elecHistory.size(); i++) {
            GrapDataEntity grapData = new GrapDataEntity();
            String time = elecHistory.get(i).getDfny();//电费年月
            String value = elecHistory.get(i).getDf();//电费
            // An empty or missing fee plots as 0; any other text must parse as a double, or
            // parseDouble throws.
            if (value == null || value.equals("")) {
                value = "0";
            }
            double gValue = Double.parseDouble(value);
            // Only the first seven characters label the chart point; a ten-character dfny keeps
            // characters 0 to 6.
            if (time.length() > 7) {//如果时间长度超过7位，截取前7位
                time = time.substring(0, 7);
            }
            grapData.setDate("" + time);//时间字串
            grapData.setValue(gValue);//浮点型，电费
            elecData.add(grapData);
        }

        entity.setElecData(elecData);
        graphicsView.setGraphicsEntity(entity);
        graphicsView.setScrollView((HorizontalScrollView) findViewById(R.id.electric_scroll));
        //初始化用电历史记录
        layoutHistoryContent.removeAllViews();
        //加载更多
        loadMore = getLayoutInflater().inflate(R.layout.family_history_bottom, null);
        // The footer is inflated again on each rebuild, and this listener reads elecHistory and
        // hasNextPage when clicked, so it uses the current values.
        loadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (hasNextPage) {
                    // The list cannot be empty here: hasNextPage is true only when the latest page
                    // held 20 records, and those are in elecHistory.
                    String lastDfny = elecHistory.get(elecHistory.size() - 1).getDfny();
                    requestHistory(false, lastDfny);
                }

            }
        });
        TextView loadMoreText = (TextView) loadMore.findViewById(R.id.family_loadmoretext);//下部提示文字

        //对历史记录条目循环添加
        for (int i = 0; i < elecHistory.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.electric_historyitem, null);

            TextView reading = (TextView) view.findViewById(R.id.electric_readdate);
            TextView fee = (TextView) view.findViewById(R.id.electric_accwatersum);
            TextView feeall = (TextView) view.findViewById(R.id.electric_feeall);
            TextView feesale = (TextView) view.findViewById(R.id.electric_penalty);
            TextView feestatus = (TextView) view.findViewById(R.id.electric_paystatus);

            PowerDetailItem powerDetail = elecHistory.get(i);
            reading.setText(powerDetail.getDfny());
            fee.setText(powerDetail.getDl());
            feeall.setText(powerDetail.getDf());
            feesale.setText("");
            feestatus.setText(FamilyUtil.getPowerStatus(powerDetail.getJfzt()));

            // Even indices (0, 2, 4) get medicine_double and odd ones medicine_single, which
            // stripes the rows.
            if (i % 2 == 0) {
                view.setBackgroundColor(getResources().getColor(R.color.medicine_double));
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.medicine_single));
            }

            layoutHistoryContent.addView(view);
        }
        //添加"加载更多"
        layoutHistoryContent.addView(loadMore, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.family_history_bottomheight)));
        // With a next page, a reply whose cache data type is 1 hides the footer; without one, the
        // finish text is set but the footer is hidden all the same.
        if (hasNextPage) {
            // 数据类型为1时隐藏底部“加载更多”栏
            if (powerDetailList.getCacheDataType() == 1) {
                loadMore.setVisibility(View.GONE);
            } else {
                loadMoreText.setText(getResources().getString(R.string.load_more));
            }

        } else {
            loadMoreText.setText(getResources().getString(R.string.load_finish));
            loadMore.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPostHandle(int requestCode, Object data, boolean isSuccess, int errorno) {
        super.onPostHandle(requestCode, data, isSuccess, errorno);

        if (isSuccess) {
            if (requestCode == 2922) {
                setDataPowerHistory(data);
            }
        } else {
            // setDataPowerHistory ignores null, so after a failure the rows already loaded stay on
            // screen.
            if (mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            setDataPowerHistory(null);
            ReservationUtil.showNetWorkError(ElectricHistoryActivity.this, errorno);//网络异常提示弹窗
        }

    }

    private void setDataPowerHistory(Object data) {
        if (data != null) {
            PowerDetailList newPowerDetailList = (PowerDetailList) data;
            //数据来自网络时关闭对话框
            if (newPowerDetailList.isDataFromNet() && mPopupDialog != null && mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            }
            // Replace when nothing is loaded or the previous reply was not from the network, so
            // network data overwrites cached data instead of being added to it. Example: cached
            // page of 20, then network page of 20 gives 20 records; a load-more page of 20 after
            // that gives 40.
            if (powerDetailList == null || !powerDetailList.isDataFromNet()) {
                powerDetailList = newPowerDetailList;
                elecHistory = powerDetailList.getPowerDetailList();
            } else {//加载更多
                this.powerDetailList = newPowerDetailList;
                ArrayList<PowerDetailItem> list = newPowerDetailList.getPowerDetailList();
                if (list != null) {
                    elecHistory.addAll(list);
                }
            }

            // Judged on the newest page only: after pages of 20, 20 and 7, the list holds 47
            // records and paging stops.
            if (powerDetailList.getPowerDetailList() != null
                    && powerDetailList.getPowerDetailList().size() == PAGE_COUNT) {
                hasNextPage = true;
            } else {
                hasNextPage = false;
            }
            // The chart and every row are rebuilt each time, so the work grows with the total
            // number of records loaded.
            init();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
        }
    }
}
