/*
 * Lets the user reorder the city modules in a drag grid, then sends the final order to the server
 * on exit. initViews loads the module list from ModuleSort into tempListNew, which the
 * ImageNewAdapter and the drag listener share. Each drop moves one item within that list and
 * refreshes the grid. The title-bar back button and the system back key both call setNewList
 * before finishing, and onPostHandle only reports the outcome.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.ImageNewAdapter;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.view.city.DragGridView;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityDragItemActivity extends BaseActivity {

    private RelativeLayout btn_left;

    private TextView text_title;

    private DragGridView mDragGridView;

    /**
     * Live module order. The adapter is built over this same list, so moves made in onChange
     * appear after notifyDataSetChanged.
     */
    List<CityMainName> tempListNew;

    private ImageNewAdapter adapterCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_item_select);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Uploads the current order before closing and hands result code 2 back to the caller,
        // just like the title-bar back button.
        setNewList();
        setResult(2);
        super.onBackPressed();
        finish();
    }

    private void initViews() {
        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        text_title = (TextView) this.findViewById(R.id.text_title);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setNewList();
                setResult(2);
                finish();
            }
        });
        text_title.setText("模块设置");
        text_title.setTextColor(getResources().getColor(R.color.color_new_city));
        mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
        tempListNew = ModuleSort.getInstance().getCityModuleList(this);
        adapterCity = new ImageNewAdapter(this, tempListNew);
        mDragGridView.setAdapter(adapterCity);
        mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {

            @Override
            public void onChange(int from, int to) {
                // Moves the dragged item by swapping neighbours one step at a time, which shifts
                // every item in between by one place; for example, with [A, B, C, D], from 0 and
                // to 2 gives [B, A, C, D] and then [B, C, A, D].
                CityMainName temp = tempListNew.get(from);
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(tempListNew, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(tempListNew, i, i - 1);
                    }
                }
                tempListNew.set(to, temp);
                adapterCity.notifyDataSetChanged();
            }
        });
    }

    /**
     * Encodes the order as key=position pairs, each ending in a pipe, so three modules give
     * k0=0|k1=1|k2=2| for their keys. An empty list sends an empty value.
     */
    private void setNewList() {
        StringBuffer sb = new StringBuffer();
        int size = tempListNew.size();
        for (int i = 0; i < size; i++) {
            sb.append(tempListNew.get(i).getKey()).append("=").append(i).append("|");
        }
        Map<String, String> pramaMap = new HashMap<String, String>();
        pramaMap.put("key", "MOUDLE_SORT");
        pramaMap.put("value", sb.toString());
        Log.d("", "city new list=" + sb.toString());
        HttpManger http = new HttpManger(this, mHandler, this);
        http.httpRequest(2939, pramaMap, 4);
    }

    @Override
    protected void onPostHandle(int what, Object obj, boolean result
    , int responseCode) {
        super.onPostHandle(what, obj, result, responseCode);
        // Closes any inherited progress dialog whether or not the request worked. Success is only
        // logged, while failure shows the network error notice.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (result) {
            Log.d("CITY_DRAG_ITEM", "succed");
        } else {
            NetworkUtils.showNetWorkError(this);
        }
    }
}
