package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;

import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;

import java.util.List;

/**
 * The hot medicine list of the medicine screen: one row per medicine name, as HotWordAdapter
 * shows them.
 */
public class CityMedicineAdapter extends HotWordAdapter {

	public CityMedicineAdapter(Context context, List<MediEntity> list) {
		super(context, list);
	}
}
