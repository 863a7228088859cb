/*
 * Displays the hospital information screen: it inflates the detail layout, looks up the name,
 * type, introduction and traffic text views, and registers the activity itself as click listener
 * for the traffic and phone rows. Nothing in this class fills the text views; onClick tells the
 * two rows apart by view id.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_jiangning.R;

/****
 * 挂号 医院信息
 */
public class ReservationHospitalDetailActivity extends BaseActivity implements
                View.OnClickListener{
        private TextView textHosName;
        private TextView textHosType;
        private TextView textHosIntro;
        private TextView textHosTraffic;
        private RelativeLayout layoutTraffic;
        private RelativeLayout layoutPhone;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.reservation_hospitaldetail);
                initView();
        }

        /**
         * Must run after setContentView, because every lookup searches the inflated layout. If an
         * id is absent, the listener registration below throws.
         */
        private void initView(){
                textHosName = (TextView) findViewById(R.id.hosname);
                textHosType = (TextView) findViewById(R.id.hostype);
                textHosTraffic = (TextView) findViewById(R.id.hostraffictext);
                textHosIntro = (TextView) findViewById(R.id.hosintro);
                layoutTraffic = (RelativeLayout) findViewById(R.id.hostraffic);
                layoutPhone = (RelativeLayout) findViewById(R.id.hosphone);

                layoutTraffic.setOnClickListener(this);
                layoutPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                case R.id.hostraffic:
                        break;

                case R.id.hosphone:
                        break;
                }

        }
}
