/*
 * Each row shows a sports category with a coloured background, a title cell, an image and a nested
 * grid of its sub-items. The row's HoldView owns the grid's SportItemAdapter. When the count of
 * sub-items is odd, the last one appears in a separate tv_end cell instead of the grid. The title
 * cell's height grows with the number of sub-items. Tapping tv_end runs the same venue query and
 * screen choice as a grid cell: a POST on the shared Volley queue whose reply opens the no-data
 * detail page, one venue's detail page or the venue list.
 */
package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.sports.MyGridView;
import com.talrolia.intelligenceportal.activity.sports.VenueActivity;
import com.talrolia.intelligenceportal.activity.sports.VenueDetailActivity;
import com.talrolia.intelligenceportal.model.sports.FirstDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportFirstListBean;
import com.talrolia.intelligenceportal.model.sports.VenueBean;
import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read directly by getCount and getView, so rows follow whatever list is held here when the
     * view is next drawn.
     */
    public List<FirstDetailBean> firstBean;
    private List<VenueBean> data;
    private VenueDetailBean venueDetail;
    /**
     * Like data and venueDetail, rebuilt from scratch on each reply to a tv_end tap.
     */
    private List<VenueDetailBean> detail;
    private static final int VENUE_NO = 0;
    private static final int VENUE_ONE = 1;

    public SportsAdapter(Context context, List<FirstDetailBean> firstBean) {
        mContext = context;
        this.firstBean = firstBean;
    }

    @Override
    public int getCount() {
        return firstBean.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView mHolder;
        // The HoldView constructor finds the nested grid and creates its SportItemAdapter. Both
        // are reused with the recycled row and rebound to the new category's items each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sport, null);
            mHolder = new HoldView(convertView);
            mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            mHolder.tv_end = (TextView) convertView.findViewById(R.id.tv_end);
            mHolder.lin_item = (LinearLayout) convertView.findViewById(R.id.lin_item);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            mHolder.imageLoader = ImageLoader.getInstance();
            convertView.setTag(mHolder);
        } else {
            mHolder = (HoldView) convertView.getTag();
        }
        // The category's sub-items drive the title height, the tv_end cell, the nested grid and
        // the tv_end query.
        final List<SportFirstListBean.SecondBean> bean = firstBean.get(position).getSecondBean();

        // The cast requires tv_type's parent to be a LinearLayout, otherwise a ClassCastException
        // is thrown here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mHolder.tv_type.getLayoutParams(); //取控件当前的布局参数
        // Zero, one or two sub-items all get one 45dp block, so the title keeps a minimum height.
        if (bean.size() < 3) {
            linearParams.height = DensityUtil.dip2px(mContext, 45);
            mHolder.tv_type.setLayoutParams(linearParams);      // 使设置好的布局参数应用到控件
            mHolder.tv_type.setText(firstBean.get(position).getTitle());
        } else if (bean.size() % 2 == 0) {
            // bean.size() / 2 is integer division, so 4 items give 2 × 45dp and 6 items give 3 ×
            // 45dp.
            linearParams.height = (int) Math.ceil(bean.size() / 2) * DensityUtil.dip2px(mContext, 45);
            mHolder.tv_type.setLayoutParams(linearParams);
            mHolder.tv_type.setText(firstBean.get(position).getTitle());

        } else {
            // Odd counts of 3 or more add one block to the integer half, e.g. 5 items give 5/2 =
            // 2, plus 1, for 3 × 45dp.
            linearParams.height = (int) (Math.ceil(bean.size() / 2) + 1.0) * DensityUtil.dip2px(mContext, 45);
            mHolder.tv_type.setLayoutParams(linearParams);
            mHolder.tv_type.setText(firstBean.get(position).getTitle());
        }
        // getColor must be a colour string Color.parseColor accepts, otherwise it throws
        // IllegalArgumentException while the row is bound.
        mHolder.lin_item.setBackgroundColor(Color.parseColor(firstBean.get(position).getColor()));
        // This is the item SportItemAdapter.getCount leaves out of the grid. With a single
        // sub-item the grid has 0 cells and tv_end shows that item alone.
        if (bean.size() % 2 != 0) {
            mHolder.tv_end.setVisibility(View.VISIBLE);
            mHolder.tv_end.setText(bean.get(bean.size() - 1).getCatalogLabel());
        } else {
            mHolder.tv_end.setVisibility(View.GONE);
        }
        mHolder.imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // The ball drawable stands in while loading, on failure and for an empty URL. Images are
        // cached in memory only, decoded as RGB_565.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ball)
                .showImageOnFail(R.drawable.ball)
                .showImageForEmptyUri(R.drawable.ball)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mHolder.imageLoader.displayImage(firstBean.get(position).getUrl(), mHolder.img, options);
        // The list is set before setAdapter so the grid's getCount reads this row's items. It runs
        // on every bind because the holder and its adapter move between positions.
        mHolder.sportItemAdapter.setmList(bean);
        mHolder.newGridView.setAdapter(mHolder.sportItemAdapter);
        mHolder.newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The returned id is discarded. Grid taps are handled by the tv_grid listener that
                // SportItemAdapter sets on each cell.
                parent.getId();
            }
        });

        mHolder.tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                // The list and the index of its last item are passed so the reply handler can read
                // the label and id of the item shown in tv_end.
                getVenueList(bean, bean.get(bean.size() - 1).getCatalogId(), bean.size() - 1);

            }
        });
        return convertView;
    }


    class HoldView {
        private TextView tv_type;
        private TextView tv_end;
        private LinearLayout lin_item;
        private MyGridView newGridView;
        private ImageView img;
        private SportItemAdapter sportItemAdapter;
        private ImageLoader imageLoader;

        /**
         * Also tags the view with this holder, which getView repeats after filling the other
         * fields.
         */
        public HoldView(View v) {
            newGridView = (MyGridView) v.findViewById(R.id.newGridView);
            sportItemAdapter = new SportItemAdapter(mContext);
            v.setTag(this);
        }
    }

    /**
     * Sends the same request body and follows the same reply routing as
     * SportItemAdapter.getVenueList. The label and catalog id come from the passed list at
     * position, not from an adapter field.
     */
    private void getVenueList(final List<SportFirstListBean.SecondBean> bean, String catalogid, final int position) {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<String, String>();
        map.put("catalogId",catalogid);
        map.put("pageNo", "1");
        map.put("pageSize", "10");
        map.put("sourceType", "01");
        JSONObject jObject = new JSONObject(map);
        JsonObjectRequest jobject = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.34:8000/web-editor-web//public/source/props/query.do", jObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jObject) {
                        try {
                            // The substring test spans the whole serialized reply; only when
                            // "data" appears nowhere does the no-data detail page open, titled
                            // with the tapped item's label.
                            if (!jObject.toString().contains("data")) {
                                Intent intent = new Intent(mContext, VenueDetailActivity.class);
                                intent.putExtra("datasize",VENUE_NO);
                                intent.putExtra("title", bean.get(position).getCatalogLabel());
                                mContext.startActivity(intent);
                            } else if ("1".equals(jObject.getString("result"))) {
                                JSONArray ja = jObject.getJSONArray("data");
                                data = gson.fromJson(ja.toString(), new TypeToken<List<VenueBean>>() {
                                }.getType());
                                // Each venue becomes one VenueDetailBean filled from its name,
                                // tel, src, price, info and address rows; other row keys are
                                // skipped.
                                int count = data.size();
                                detail = new ArrayList<VenueDetailBean>();
                                venueDetail = new VenueDetailBean();
                                if(count != 0){
                                    for (int i = 0;i < count;i++) {
                                        venueDetail = new VenueDetailBean();
                                        for (int j = 0;j < data.get(i).getProperties().size();j++) {
                                            if ("name".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setName(data.get(i).getProperties().get(j).getRowValue());
                                            } else if ("tel".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setTel(data.get(i).getProperties().get(j).getRowValue());
                                            } else if ("src".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setSrc(data.get(i).getProperties().get(j).getRowValue());
                                            } else if ("price".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setPrice(data.get(i).getProperties().get(j).getRowValue());
                                            }else if("info".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setInfo(data.get(i).getProperties().get(j).getRowValue());
                                            }else if ("address".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                                venueDetail.setAddress(data.get(i).getProperties().get(j).getRowValue());
                                            }
                                        }
                                        detail.add(venueDetail);
                                    }
                                }
                                // A single venue goes straight to its detail page. Zero, two or
                                // more open VenueActivity with the catalog id and label, so an
                                // empty array also lands on the list page.
                                if(count == 1){     //只有一条数据进入详情页面
                                    Intent intent = new Intent(mContext, VenueDetailActivity.class);
                                    intent.putExtra("datasize",VENUE_ONE);
                                    intent.putExtra("venueDetail",(Serializable) detail.get(count-1));
                                    mContext.startActivity(intent);

                                }else{          //其他情况进入列表页面
                                    Intent intent = new Intent(mContext, VenueActivity.class);
                                    intent.putExtra("catalogid", bean.get(position).getCatalogId());
                                    intent.putExtra("title", bean.get(position).getCatalogLabel());
                                    mContext.startActivity(intent);

                                }
                            } else {
                                // Reached when "data" appears in the reply but "result" is not
                                // "1".
                                ToastUtils.makeText(mContext, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Catches a missing "result" key or a "data" value that is not an
                            // array, falling back to the no-data toast.
                            e.printStackTrace();
                            ToastUtils.makeText(mContext, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors get the "request failed" toast instead of the
                        // no-data one.
                        ToastUtils.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Uses a different tag from the grid cells' requests, so cancelAll can stop these tv_end
        // requests on their own.
        jobject.setTag("VenueListTag");
        IpApplication.getHttpQueues().add(jobject);
    }
}
