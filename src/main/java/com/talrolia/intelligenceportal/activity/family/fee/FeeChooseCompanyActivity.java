/*
 * Lets the user choose the supplying company for one fee type, taken from the "type" extra
 * (default 1), and returns that choice to the caller. onCreate reads the type and any previously
 * chosen company, builds the views, and sends request 2938 with the fee-type code from FamilyUtil.
 * When the response arrives, the company list is bound to CompanyAdapter, and the earlier choice
 * is marked if it is found. Tapping a row sends that CompanyItem back with RESULT_OK, while the
 * back button sends RESULT_CANCELED.
 */
package com.talrolia.intelligenceportal.activity.family.fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.family.fee.CompanyItem;
import com.talrolia.intelligenceportal.model.family.fee.CompanyList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 水费、燃气费、电费 用户选择公司
 */
public class FeeChooseCompanyActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout btnBack;
    private TextView textTitle;
    private TextView textTip;

    private ListView listCompany;
    private CompanyAdapter mCompanyAdapter;

    private HttpManger http;
    private CompanyList companyList;//公司列表
    private List<CompanyItem> list;
    /**
     * The company chosen earlier, passed in by the caller; it is null when nothing was chosen
     * before.
     */
    private CompanyItem item;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fee_choosecompany);
        type = getIntent().getIntExtra("type", 1);
        item = (CompanyItem)getIntent().getSerializableExtra("company");
        http = new HttpManger(this,this.mHandler);

        initView();

        sendCompayListRequest();
    }

    private void sendCompayListRequest(){
        Map<String,String> map = new HashMap<String, String>();
        map.put("type",FamilyUtil.getFeeType(type));
        http.httpRequest(2938, map,true);
    }


    private void initView(){
        textTip = (TextView)findViewById(R.id.fee_tip);
        listCompany = (ListView)findViewById(R.id.fee_list);
        textTitle = (TextView)findViewById(R.id.text_title);
        btnBack = (RelativeLayout)findViewById(R.id.btn_left);
        btnBack.setOnClickListener(this);
        // Rows exist only after setDataCompanyList has set both list and mCompanyAdapter, so those
        // fields are filled by the time a click arrives. The row's item is returned to the caller,
        // and this screen closes straight away.
        listCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCompanyAdapter.setSelectedIndex(position);
                mCompanyAdapter.notifyDataSetChanged();
                CompanyItem item = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("company",item);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        // 1 水费, 2 电费, 3 燃气费
        switch (type){
            case 1:
                textTitle.setText("水费查询");
                textTip.setVisibility(View.VISIBLE);
                break;
            case 2:
                textTitle.setText("电费查询");
                textTip.setVisibility(View.GONE);
                break;
            case 3:
                textTitle.setText("燃气费查询");
                textTip.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onPostHandle(int requstID, Object result,
                                boolean success, int errorCode) {
        super.onPostHandle(requstID, result, success, errorCode);
        // Failed requests get no handling here beyond what the base class does.
        if(success){
            if(requstID == 2938){
                setDataCompanyList(result);
            }
        }
    }

    /**
     * Casts the response to CompanyList and builds the adapter. A previous choice is matched only
     * when both confKey and confName are equal, and the first such row becomes the selected one.
     * If nothing matches, or no earlier choice exists, the adapter keeps its default index 0, so
     * the first row shows the check mark.
     */
    private void setDataCompanyList(Object object){
        companyList = (CompanyList)object;
        list = companyList.getConfigEntityList();
        mCompanyAdapter = new CompanyAdapter(this,list);
        if(item != null){
            for (int i=0 ; i<list.size(); i++ ){
                if(item.getConfKey().equals(list.get(i).getConfKey()) && item.getConfName().equals(list.get(i).getConfName())){
                    mCompanyAdapter.setSelectedIndex(i);
                    break;
                }
            }
        }
        listCompany.setAdapter(mCompanyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }


    /**
     * Renders one row per company, with a check icon shown only on the row at selectedIndex.
     * getItem and getItemId return placeholders, so callers read rows from the activity's list
     * instead.
     */
    class CompanyAdapter extends BaseAdapter {

        private Context mContext;
        private List<CompanyItem> companyList;
        /**
         * Starts at 0, which means the first row is marked until a caller sets another index.
         */
        private int selectedIndex = 0;

        public CompanyAdapter(Context context,List<CompanyItem> companyList){
            this.mContext = context;
            this.companyList = companyList;
        }
        @Override
        public int getCount() {
            return companyList.size();
        }

        public int getSelectedIndex(){
            return this.selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex){
            this.selectedIndex = selectedIndex;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewHolder holder;

            // Reuses the recycled row and its cached ViewHolder when one exists, and inflates a
            // new row only for a fresh view.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.fee_companyitem,null);
                holder = new ViewHolder();
                holder.imageChoosed = (ImageView)convertView.findViewById(R.id.company_choosed);
                holder.textCompanyName = (TextView)convertView.findViewById(R.id.company_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            CompanyItem item = companyList.get(position);
            holder.textCompanyName.setText(item.getConfName());
            // Both visibility states are always set, because recycled rows may still carry the
            // check mark from an earlier position.
            if(selectedIndex == position){
                holder.imageChoosed.setVisibility(View.VISIBLE);
            }else{
                holder.imageChoosed.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder{
            private TextView textCompanyName;
            private ImageView imageChoosed;
        }
    }
}
