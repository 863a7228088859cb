/*
 * Lists the air quality readings of several monitoring points, passed in through the "jiance"
 * intent extra. Tapping a row opens the detail page and forwards that row's reading, place and
 * pollution level.
 */
package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.CityWeatherAdapter;
import com.talrolia.intelligenceportal_jiangning.R;

import java.util.HashMap;
import java.util.List;

/**
 * 某一地区空气质量
 **/
public class WeatherAirListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private CityWeatherAdapter mSpAdapter;
	private ListView jiance_list;
	private List<HashMap<String, String>> jianceList;
	private RelativeLayout btn_left;
	private TextView text_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_air_list);

		initView();

		// The list comes from the launching activity as a serializable extra. The adapter and the
		// click handler both index this same list by row position.
		jianceList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("jiance");
		mSpAdapter = new CityWeatherAdapter(WeatherAirListActivity.this, jianceList);
		jiance_list.setAdapter(mSpAdapter);
		jiance_list.setOnItemClickListener(this);
	}

	/**
	 * Must run before the adapter is attached, because it looks up the list view.
	 */
	private void initView() {
		jiance_list = (ListView) findViewById(R.id.jiance_list);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(cn.jpush.client.android.R.id.text_title);
		text_title.setText(getResources().getString(R.string.title_weather));
		text_title.setTextColor(getResources().getColor(R.color.color_new_city));

		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The row position is used directly as the list index. "jance_num" is sent as "value", which
	 * the detail page parses as an integer, so it must hold whole-number text.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.jiance_list:
			Intent intent = new Intent(WeatherAirListActivity.this, WeatherAirDetailActivity.class);
			intent.putExtra("value", jianceList.get(position).get("jance_num"));
			intent.putExtra("placename", jianceList.get(position).get("jiance_place"));
			intent.putExtra("wuran_chendu", jianceList.get(position).get("wuran_chendu"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
