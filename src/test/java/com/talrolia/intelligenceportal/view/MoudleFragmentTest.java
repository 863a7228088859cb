/*
 * Builds two TemplateInfo modules and hands them to MoudleFragment through its arguments Bundle.
 * It then attaches the fragment to a bare FragmentActivity and checks that the list shows one row
 * per module, with the first module's name in the first row.
 */
package com.talrolia.intelligenceportal.view;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.view.tablayout.MoudleFragment;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * A tab of the city page (NewCityFragment builds one per group) lists its group's modules.
 */
@RunWith(RobolectricTestRunner.class)
public class MoudleFragmentTest {

	@Test
	public void listsTheGroupsModules() {
		ArrayList<TemplateInfo> list = new ArrayList<TemplateInfo>();
		String[][] modules = {{"jn_cs_hbcx", "航班查询", "实时航班动态"}, {"jn_cscs", "慈善超市", "爱心捐赠"}};
		// Each entry is key, name and subtitle, and the picture path is built from the key, so
		// jn_cs_hbcx gets s/menuPic/jn_cs_hbcx.
		for (String[] m : modules) {
			TemplateInfo info = new TemplateInfo();
			info.setKey(m[0]);
			info.setName(m[1]);
			info.setSubTitle(m[2]);
			info.setPic("s/menuPic/" + m[0]);
			list.add(info);
		}
		Bundle bundle = new Bundle();
		// The list goes under citytemplateInfoList and the tab name under title; the cast only
		// selects the putSerializable overload for the ArrayList.
		bundle.putSerializable("citytemplateInfoList", (Serializable) list);
		bundle.putString("title", "出行");
		MoudleFragment fragment = new MoudleFragment();
		// Arguments are set before the fragment is added, so they are in place when it builds its
		// view.
		fragment.setArguments(bundle);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		ListView listView = fragment.getView().findViewById(R.id.lv_moudle);
		// Two modules went in, so two rows are expected; the first row is inflated directly from
		// the adapter to read its title.
		assertEquals(2, listView.getAdapter().getCount());
		TextView title = listView.getAdapter().getView(0, null, listView).findViewById(R.id.tv_title);
		assertEquals("航班查询", title.getText().toString());
	}
}
