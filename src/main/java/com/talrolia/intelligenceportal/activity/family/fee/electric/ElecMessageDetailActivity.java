/*
 * Shows the details of one power-fee message passed in as the serializable "msg" extra. onCreate
 * finds the views first and then fills them from the extra, so initView must run before the data
 * is set. If a request with ID 2925 succeeds, its result is rendered through the same
 * setDataRecieveMsgDetail path, and failures show a network error with the error code.
 */
package com.talrolia.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.model.family.fee.electric.PowerMessage;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_jiangning.R;

public class ElecMessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView textTitle;
    private RelativeLayout btnLeft;
    private TextView textSendTime;
    private TextView textType;
    private TextView textInfoSource;
    private TextView textDetail;
    private PowerMessage msg;
    private HttpManger http;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electric_messagedetail);
        http = new HttpManger(this,this.mHandler);
        msg = (PowerMessage)getIntent().getSerializableExtra("msg");
        initView();
        setDataRecieveMsgDetail(msg);
    }

    private void initView(){
        textSendTime = (TextView)findViewById(R.id.elecmsg_sendtime);
        textType = (TextView)findViewById(R.id.elecmsg_type);
        textInfoSource = (TextView)findViewById(R.id.elecmsg_infosource);
        textDetail = (TextView)findViewById(R.id.elecmsg_detail);
        btnLeft = (RelativeLayout)findViewById(R.id.btn_left);
        textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText("消息详情");
        btnLeft.setOnClickListener(this);
    }

    @Override
    protected void onPostHandle(int requstID, Object result,
                                boolean success, int errorCode, String msg) {
        super.onPostHandle(requstID, result, success, errorCode, msg);
        if(success){
            if(requstID == 2925){
                setDataRecieveMsgDetail(result);
            }
        }
        else{
            ReservationUtil.showNetWorkError(this,errorCode);
        }
    }

    /**
     * Casts the result to PowerMessage and shows its send time, body and type text. The source
     * line is always the fixed system-message label, whatever the message contains.
     */
    private void setDataRecieveMsgDetail(Object result){
        PowerMessage pm = (PowerMessage)result;
        final String sendTime = pm.getSendTime();
        final String detail = pm.getBody();
        pm.getTitle();
        final String type = pm.getTypeString();
        textSendTime.setText(sendTime);
        textDetail.setText(detail);
        textType.setText(type);
        textInfoSource.setText("系统消息");

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
