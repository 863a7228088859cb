/*
 * Shows the details of one medicine passed in through the "medicine" serializable extra, filling
 * each text view from the entity in onCreate. The entity must be present, because its getters are
 * called straight away. The left header button only closes the screen.
 */
package com.talrolia.intelligenceportal.activity.city.citymedicine;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal_jiangning.R;

public class MedicineDetailActivity extends BaseActivity {

	private TextView commodity_name;
	private TextView pay_category;
	private TextView self_pay;
	private TextView universal_name;
	private TextView callout_formulation;
	private TextView is_sale;
	private TextView medicine_remark;
	private RelativeLayout btnLeft;
	private TextView textTitle;
	private MedicineEntity medicine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicine_detail);
		medicine = (MedicineEntity) getIntent().getSerializableExtra("medicine");
		commodity_name = (TextView) findViewById(R.id.commodity_name);
		pay_category = (TextView) findViewById(R.id.pay_category);
		self_pay = (TextView) findViewById(R.id.self_pay);
		universal_name = (TextView) findViewById(R.id.universal_name);
		callout_formulation = (TextView) findViewById(R.id.callout_formulation);
		is_sale = (TextView) findViewById(R.id.is_sale);
		medicine_remark = (TextView) findViewById(R.id.medicine_remark);

		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);

		commodity_name.setText(medicine.getMediName());
		universal_name.setText(medicine.getCommonName());
		callout_formulation.setText(medicine.getMarkType());
		pay_category.setText(medicine.getPayType());
		// getPayPropo must be a numeric string holding a fraction, since Double.parseDouble throws
		// otherwise. It is scaled to a percentage and truncated by the int cast, not rounded:
		// "0.5" shows "50%" and "0.129" shows "12%".
		double mediNum = Double.parseDouble(medicine.getPayPropo());
		mediNum = mediNum * 100;
		self_pay.setText((int) mediNum + "%");
		is_sale.setText(medicine.getIsMediShow());
		medicine_remark.setText(medicine.getRemark());
		textTitle.setText("药品详情");
		btnLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
