/*
 * Shows a user's health record screen. On creation it finds the views, wires clicks and sends one
 * request carrying the user's ID card number, showing the popup dialog while it runs. onPostHandle
 * then either stores the returned info and calls setData, or hides the scroll area and shows a
 * message in the no-data panel. Two tab fragments share one frame layout: a tab click recolours
 * the headers through setColor and swaps fragments through setTabSelection. Each fragment is
 * created once with the record info as its argument and is afterwards only shown or hidden; the
 * details link sends the same info, flattened by InfoList, to HealthDetailsActivity.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HealthRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before requestGetInfo, which sends through it.
     */
    private HttpManger http;
    private TextView tv_disease, tv_living, tv_details; //疾病信息, 生活环境, 详细资料

    private LinearLayout lin_disease, lin_living;  //疾病信息, 生活环境 选项
    private ImageView img_disease, img_living;

    private FragmentManager fragmentManager; //fragment

    private DiseaseInfoFragment disFragment; //疾病信息Fragment
    private LivingEnvironmentFragment livingFragment; //生活环境Fragment

    /**
     * Whole response; its status string picks the branch taken in onPostHandle.
     */
    private HealthRecordBean healthBean; //返回来的数据对象

    private ImageView img_head;               //头像
    private TextView tv_user_name;           //用户名
    /**
     * Path of the stored avatar, filled in by initView.
     */
    String fileName = "";

    private RelativeLayout btn_left; //返回
    private RelativeLayout rel;
    private LinearLayout lin_no_data; //没有数据显示信息
    private TextView tv_no_data; //没有数据显示信息, 文字

    /**
     * Set only by a success response; the tab fragments, the user name and the details list all
     * read it, so they depend on that response having arrived.
     */
    private HealthRecordBean.InfoBeanX infoBeanX;

    //请求状态
    private static final String STATUS_SUCESS = "0";//成功
    /**
     * A response whose status matches none of these three strings leaves every view as it was.
     */
    private static final String STATUS_NO_DATA = "1";//无数据
    private static final String STATUS_FAILURE = "2";//查询失败

    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthrecord);
        // Order matters: http must exist before requestGetInfo uses it, and the views must be
        // found before a response can update them.
        http = new HttpManger(this, mHandler);
        initView();
        initListener();
        requestGetInfo();
    }

    private void initView() {
        rel = (RelativeLayout) findViewById(R.id.rel);
        // The top padding equals the status bar height because setStatusBar makes the bar
        // translucent, so content would otherwise draw under it.
        rel.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        // The root takes focus, so no child view holds it when the screen opens.
        rel.setFocusable(true);
        rel.setFocusableInTouchMode(true);
        rel.requestFocus();
        tv_disease = (TextView) findViewById(R.id.tv_disease);
        tv_living = (TextView) findViewById(R.id.tv_living);
        tv_details = (TextView) findViewById(R.id.tv_details);

        lin_disease = (LinearLayout) findViewById(R.id.lin_disease);
        lin_living = (LinearLayout) findViewById(R.id.lin_living);

        img_disease = (ImageView) findViewById(R.id.img_disease);
        img_living = (ImageView) findViewById(R.id.img_living);

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);

        img_head = (ImageView) findViewById(R.id.img_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        scrollView= (ScrollView) findViewById(com.soltedor.mystat.R.id.scrollView);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);

        fragmentManager = getSupportFragmentManager();

        //设置通用头像
        fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
        // The avatar path is the file store root, then the user's second ID, then user.jpg.
        File imgfile = new File(fileName);
        if (imgfile.exists()) {
            // The stored image is decoded and drawn round only when the file exists and the login
            // flag equals 3; a file that fails to decode, and every other case, gets the default
            // head drawable.
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                if (bitmap == null) {
                    img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
                } else {
                    img_head.setImageBitmap(ImageUtil.getRoundBitmap(bitmap));
                }
            } else {
                img_head.setBackgroundDrawable(null);
                img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        } else {
            if (IpApplication.getInstance().getLoginUserFlag() == 3) {
                img_head.setBackgroundDrawable(null);
                img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
            } else {
                img_head.setBackgroundDrawable(null);
                img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        }


    }

    private void initListener() {
        lin_disease.setOnClickListener(this);
        lin_living.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        btn_left.setOnClickListener(this);
    }

    //接口:获取个人健康信息
    private void requestGetInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("idCard", IpApplication.getInstance().getIdNumber());
        // onPostHandle matches request code 2306 to route this response; the ID card number is the
        // only parameter.
        http.httpRequest(2306, map);
        // Shown only if it exists and is not already up; onPostHandle dismisses it.
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    @Override
    protected void setStatusBar() {
        // This translucent bar is why initView pads the root view.
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.lin_disease: //疾病信息
                // setColor and setTabSelection take the same index: 0 is the disease tab, 1 the
                // living tab.
                setColor(0);
                setTabSelection(0);
                break;
            case R.id.lin_living:  //生活环境
                setColor(1);
                setTabSelection(1);
                break;
            case R.id.tv_details: //详细资料
                Intent intent = new Intent(this, HealthDetailsActivity.class);
                // Reads infoBeanX, so it relies on a success response having arrived first;
                // InfoList fixes the order of the values.
                intent.putStringArrayListExtra("detailInfo", InfoList.getinfoList(infoBeanX.getInfo()));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object response,
                                boolean result_status, int status) {
        // The dialog is dismissed before any other handling, whatever the outcome.
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();
        super.onPostHandle(requestCode, response, result_status, status);
        // result_status picks the path: when true, the status string in the response decides the
        // view; when false, connectivity chooses the message.
        if (result_status) {
            if (requestCode == 2306) {  //获取个人健康信息
                // The cast relies on a 2306 response being a HealthRecordBean.
                healthBean = (HealthRecordBean) response;
                if (STATUS_SUCESS.equals(healthBean.getStatus())) {  //成功
                    scrollView.setVisibility(View.VISIBLE);
                    lin_no_data.setVisibility(View.GONE);
                    infoBeanX = healthBean.getInfo();
                    setData();

                } else if (STATUS_NO_DATA.equals(healthBean.getStatus())) {//无数据
                    // No-data and failure statuses render the same way: the scroll area is hidden
                    // and the server's message goes into the no-data panel.
                    scrollView.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText(healthBean.getMsg());
                } else if (STATUS_FAILURE.equals(healthBean.getStatus())) {//请求失败
                    scrollView.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText(healthBean.getMsg());
                }
            }
        } else {
            if (requestCode == 2306) {  //获取个人健康信息
                // With a network available the text reports a failed request; without one it
                // reports a network error.
                boolean net = NetworkUtils.isNetworkAvailable(this);
                scrollView.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
                if (net) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }

            }
        }
    }

    //显示fragment页面
    private void setTabSelection(int index) {
        // One transaction hides each tab fragment that exists, then adds or shows the chosen one,
        // and commits; an index other than 0 or 1 just hides both.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0 ://疾病信息
                if (disFragment == null) {
                    // On the first visit the fragment is created, added to the frame layout and
                    // given the record info under disInfo; later visits only show it, so its data
                    // stays as it was at creation. Setting arguments after add is fine because the
                    // transaction only runs after commit.
                    disFragment = new DiseaseInfoFragment();
                    transaction.add(R.id.framelayout, disFragment);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("disInfo", infoBeanX.getInfo());
                    disFragment.setArguments(bundle);
                } else {
                    transaction.show(disFragment);
                }
                break;
            case 1 ://生活环境
                if (livingFragment == null) {
                    livingFragment = new LivingEnvironmentFragment();
                    transaction.add(R.id.framelayout, livingFragment);
                    Bundle bundle = new Bundle();
                    // LivingEnvironmentFragment reads the info back under this same key.
                    bundle.putParcelable("living", infoBeanX.getInfo());
                    livingFragment.setArguments(bundle);
                } else {
                    transaction.show(livingFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip fragments that have not been created yet.
        if (disFragment != null) {  //疾病信息
            transaction.hide(disFragment);
        }
        if (livingFragment != null) { //生活环境
            transaction.hide(livingFragment);
        }
    }

    //设置字体颜色
    private void setColor(int index) {
        // The chosen tab gets the green text and selected icon state and the other gets grey; any
        // other index changes nothing.
        switch (index) {
            case 0:  //疾病信息
                img_disease.setSelected(true);
                img_living.setSelected(false);

                tv_disease.setTextColor(Color.parseColor("#4bbd7a"));
                tv_living.setTextColor(Color.parseColor("#626262"));
                break;
            case 1:  //生活环境
                img_disease.setSelected(false);
                img_living.setSelected(true);

                tv_disease.setTextColor(Color.parseColor("#626262"));
                tv_living.setTextColor(Color.parseColor("#4bbd7a"));
                break;
        }
    }

    /**
     * Called only after a success response; it opens the disease tab as the default and fills in
     * the user name from the record.
     */
    private void setData() {
        //显示fragment页面
        setColor(0);
        setTabSelection(0);
        tv_user_name.setText(infoBeanX.getInfo().getUserName());
    }
}
