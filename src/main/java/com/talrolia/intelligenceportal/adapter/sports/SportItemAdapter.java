/*
 * Shows one category's sub-items as labelled grid cells. Tapping a cell posts a venue query for
 * that item's catalog id on the shared Volley queue. The JSON reply then opens one of three
 * screens: a no-data detail page, a single venue's detail page or the venue list. setmList must
 * supply the list before the grid asks for getCount or getView. The reply handler rebuilds the
 * data and detail fields on every response, so they only hold the latest reply.
 */
package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.sports.VenueActivity;
import com.talrolia.intelligenceportal.activity.sports.VenueDetailActivity;
import com.talrolia.intelligenceportal.model.sports.SportFirstListBean;
import com.talrolia.intelligenceportal.model.sports.VenueBean;
import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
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

public class SportItemAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Has no default value and is never null-checked, so setmList must run before the adapter is
     * attached; SportsAdapter calls setmList just before setAdapter on each bind.
     */
    List<SportFirstListBean.SecondBean> list;
    public void setmList(List<SportFirstListBean.SecondBean> list){
        this.list = list;
    }
    /**
     * Venues parsed from the latest reply; replaced, not appended, on each response.
     */
    private List<VenueBean> data;
    private VenueDetailBean venueDetail;
    private List<VenueDetailBean> detail;
    /**
     * Sent as the "datasize" extra so VenueDetailActivity can tell an empty result (0) from a
     * single venue (1).
     */
    private static final int VENUE_NO = 0;
    private static final int VENUE_ONE = 1;

    public SportItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // An odd-sized list drops its last item from the grid, e.g. 5 items give 4 cells;
        // SportsAdapter shows that last item in its own tv_end cell instead. An even-sized list,
        // including 0, shows every item.
        if (list.size() % 2 != 0) {
            return list.size() - 1;
        } else if (list.size() % 2 != 0) {
            return (list.size() / 2 + 1) * 2;
        } else
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the SecondBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HoldView mHolder;
        // A recycled cell reuses its cached HoldView, so findViewById runs only when a cell is
        // first inflated.
        if (convertView == null) {
            mHolder = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_sports, null);
            mHolder.tv_grid = (TextView) convertView.findViewById(R.id.tv_grid);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HoldView) convertView.getTag();
        }
        mHolder.tv_grid.setText(list.get(position).getCatalogLabel());
        // The listener is set again on every bind so it captures the current position rather than
        // the one the recycled view was first built for.
        mHolder.tv_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When OnClickUtil.isMostPosts() returns true, the tap is ignored and no request
                // is sent.
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                getVenueList(list.get(position).getCatalogId(), position);
            }
        });
        return convertView;
    }

    /**
     * Always asks for the first page of 10 entries with sourceType "01". The position is kept so
     * the reply can read this item's label and id again.
     */
    private void getVenueList(String catalogid, final int position) {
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
                            // This checks the whole serialized reply for the substring "data", so
                            // the text in any key or value counts. Only when it appears nowhere
                            // does the no-data detail page open, titled with the item's label.
                            if (!jObject.toString().contains("data")) {
                                Intent intent = new Intent(mContext, VenueDetailActivity.class);
                                intent.putExtra("datasize",VENUE_NO);
                                intent.putExtra("title", list.get(position).getCatalogLabel());
                                mContext.startActivity(intent);

                            } else if ("1".equals(jObject.getString("result"))) {
                                // getJSONArray throws JSONException if "data" is missing or not an
                                // array; the catch below then shows the no-data toast.
                                JSONArray ja = jObject.getJSONArray("data");
                                data = gson.fromJson(ja.toString(), new TypeToken<List<VenueBean>>() {
                                }.getType());
                                int count = data.size();
                                detail = new ArrayList<VenueDetailBean>();
                                venueDetail = new VenueDetailBean();
                                // Each venue's properties list is a set of rowKey/rowValue pairs.
                                // Six known keys are copied into a fresh VenueDetailBean. Other
                                // keys are ignored, and a repeated key keeps its last value.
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
                                // Exactly one venue opens its detail page with that bean. Zero
                                // venues or two or more all open VenueActivity, which receives the
                                // catalog id and label to load the list itself. For example, an
                                // empty "data" array leads to the list page, not the no-data page.
                                if(count == 1){     //只有一条数据进入详情页面
                                    Intent intent = new Intent(mContext, VenueDetailActivity.class);
                                    intent.putExtra("datasize",VENUE_ONE);
                                    intent.putExtra("venueDetail",(Serializable) detail.get(count-1));
                                    mContext.startActivity(intent);
                                }else{          //其他情况进入列表页面
                                    Intent intent = new Intent(mContext, VenueActivity.class);
                                    intent.putExtra("catalogid", list.get(position).getCatalogId());
                                    intent.putExtra("title", list.get(position).getCatalogLabel());
                                    mContext.startActivity(intent);
                                }

                            } else {
                                // Reached when the reply contains "data" but "result" is not the
                                // string "1".
                                ToastUtils.makeText(mContext, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.makeText(mContext, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Covers network and HTTP failures, which get a different "request failed"
                        // toast from the no-data cases.
                        ToastUtils.makeText(mContext, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The tag lets every pending request from these grid cells be cancelled together with the
        // queue's cancelAll.
        jobject.setTag("SportItemTag");
        IpApplication.getHttpQueues().add(jobject);
    }
    /**
     * Caches the single label view of a grid cell.
     */
    class HoldView {
        private TextView tv_grid;
    }
}
