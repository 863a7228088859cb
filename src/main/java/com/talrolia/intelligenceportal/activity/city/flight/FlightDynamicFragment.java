/*
 * Shows a list of flights fetched over HTTP, either arrivals or departures. onCreateView builds
 * the views, wires the listeners, creates the adapter and an HttpManger bound to the base class's
 * mHandler, and then sends a first request of type 1. Replies come back through onPostHandle,
 * which hands the body to loadListView; that method fills the list or shows the reload button, and
 * closes the progress popup that doRequest opened. The type field is shared state: the switch sets
 * it to 0 or 1 and relabels the column headers, while reload and pull-to-refresh repeat whatever
 * type was last sent.
 */
package com.talrolia.intelligenceportal.activity.city.flight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.city.flight.FlightDynamicAdapter;
import com.talrolia.intelligenceportal.model.city.flight.FlightDynamicBody;
import com.talrolia.intelligenceportal.model.city.flight.Flights;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.view.city.refreshlistview.RefreshListView;
import com.talrolia.intelligenceportal.view.myswitch.MySwitch;
import com.talrolia.intelligenceportal.view.myswitch.OnChangedListener;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightDynamicFragment extends BaseFragment implements View.OnClickListener, RefreshListView.OnRefreshListener, OnChangedListener {

    /**
     * Every view lookup in initView goes through this root, so it must be inflated before initView
     * runs.
     */
    View rootView;

    TextView title03, title04, title05, title06;
    MySwitch myswitch;
    RefreshListView contentListview;
    Button reloadBtn;

    FlightDynamicAdapter adapter;

    HttpManger httpMan;
    Map<String, String> mapKV;
    /**
     * Holds the infotype sent with the last request. The doc on doRequest gives 1 for arrivals and
     * 0 for departures. It is read by the adapter, reload and refresh.
     */
    int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.flight_dynamic, null);
        // initView must run before setEvent, because setEvent dereferences the fields that
        // initView assigns.
        initView();
        setEvent();
        // The adapter, httpMan and mapKV must all exist before the doRequest call below, which
        // uses mapKV and httpMan; the adapter is used later when the reply arrives.
        adapter = new FlightDynamicAdapter(getActivity(), getActivity().getLayoutInflater());
        httpMan = new HttpManger(getActivity(), mHandler);
        // Only the "infotype" key is ever put, so each request overwrites the previous value in
        // this one reused map.
        mapKV = new HashMap<String, String>(1);
        doRequest(4098, 1);

        // Default arrival headers, matching the type 1 request sent above and restored by the
        // switch's off button.
        title03.setText("始发站");
        title04.setText("计划\n降落");
        title05.setText("变更\n降落");
        title06.setText("实际\n降落");
        contentListview.setItemsCanFocus(false);
        contentListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        return rootView;
    }

    /**
     * 设置事件
     */
    void setEvent() {
        contentListview.setonRefreshListener(this);
        reloadBtn.setOnClickListener(this);
        myswitch.setOnChangedListener(this);
    }

    /**
     * 初始化视图
     */
    void initView() {
        myswitch = (MySwitch) rootView.findViewById(R.id.flight_dynamic_switch_myswitch);
        title03 = (TextView) rootView.findViewById(R.id.f_dynamic_title03_textview);
        title04 = (TextView) rootView.findViewById(R.id.f_dynamic_title04_textview);
        title05 = (TextView) rootView.findViewById(R.id.f_dynamic_title05_textview);
        title06 = (TextView) rootView.findViewById(R.id.f_dynamic_title06_textview);
        contentListview = (RefreshListView) rootView.findViewById(R.id.flight_dynamic_content_listview);
        reloadBtn = (Button) rootView.findViewById(R.id.f_dynamic_item_reload_button);
    }

    /**
     * 加载列表
     */
    void loadListView(FlightDynamicBody result) {
        List<Flights> array = result.getFlights();
        // Both a null list and an empty list show the reload button. This covers a failed request,
        // for which onPostHandle passes in a freshly constructed body.
        if (array != null && !array.isEmpty()) {
            reloadBtn.setVisibility(View.GONE);
            contentListview.setVisibility(View.VISIBLE);
            // The type is passed along so that the adapter knows which direction the rows belong
            // to.
            adapter.setSource(array, type);
            contentListview.setAdapter(adapter);
        } else {
            reloadBtn.setVisibility(View.VISIBLE);
            contentListview.setVisibility(View.GONE);
        }
        // Runs on both branches, closing the dialog that doRequest opened.
        mPopupDialog.dismiss();
    }

    @Override
    protected void onPostHandle(int reqType, Object reObj, boolean state, int act) {
        super.onPostHandle(reqType, reObj, state, act);
        switch (reqType) {
        case 4098:
            // When state is false a new empty body is used instead of reObj, so loadListView still
            // runs, hides the list and dismisses the dialog.
            loadListView((FlightDynamicBody) (state ? reObj : new FlightDynamicBody()));
            break;
        }
    }

    /**
     * 请求数据
     * 
     * @param t
     *            到达: 1 出发: 0
     */
    private void doRequest(int requestId, int t) {
        // The dialog opened here is dismissed only in loadListView, once the reply is handled.
        mPopupDialog.show();
        // The type is stored before it is put into the map, so later reloads and refreshes resend
        // it. For example, t = 0 gives infotype "0".
        type = t;
        mapKV.put("infotype", type + "");
        httpMan.httpRequest(requestId, mapKV);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.f_dynamic_item_reload_button:
            // Reload resends the current type. The button is hidden at once and is shown again by
            // loadListView if the result is still empty.
            doRequest(4098, type);
            reloadBtn.setVisibility(View.GONE);
            break;
        }
    }

    @Override
    public void onRefresh() {
        doRequest(4098, type);
        // The refresh indicator is cleared as soon as the request is sent; the list itself updates
        // later, in loadListView.
        contentListview.onRefreshComplete();
    }

    @Override
    public void changed(View v) {
        switch (v.getId()) {
        // On button: requests type 0 (departures) and switches the headers to destination and
        // take-off labels.
        case R.id.myswitch_on_button:
            doRequest(4098, 0);
            Button b0 = (Button) v;
            title03.setText("目的站");
            title04.setText("计划\n起飞");
            title05.setText("变更\n起飞");
            title06.setText("实际\n起飞");
            break;
        case R.id.myswitch_off_button:
            // Off button: requests type 1 (arrivals) and restores the same headers set in
            // onCreateView.
            doRequest(4098, 1);
            Button b1 = (Button) v;
            title03.setText("始发站");
            title04.setText("计划\n降落");
            title05.setText("变更\n降落");
            title06.setText("实际\n降落");
            break;
        }
    }

}
