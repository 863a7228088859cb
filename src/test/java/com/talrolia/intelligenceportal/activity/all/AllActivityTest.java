package com.talrolia.intelligenceportal.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import android.text.TextUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

    /**
     * The program's start: the home screen fetches the module list and the template. The city
     * page of this screen's version (NewCityFragment, which opens it from a tab's "more" entry)
     * keeps the template's classes under "all_template"; it can't be hosted yet (its layout's
     * banner sits in a RelativeLayout where initRes expects a LinearLayout), so the classes the
     * home screen received ("all_temp") are kept there as it would keep them.
     */
    private static void startTheHomeScreen() {
        StandIn.start();
        Robolectric.buildActivity(NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        DataDictionary dictionary = DataDictionary.newInstance(RuntimeEnvironment.getApplication());
        StandIn.await(() -> !TextUtils.isEmpty(dictionary.getDataDictionaryUser("all_temp"))
                && IpApplication.getInstance().getModule("cshbcx") != null);
        IpApplication.getInstance().setSPData("all_template", dictionary.getDataDictionaryUser("all_temp"));
        // The home screen of this version keeps the modules in the map only, where the screen's
        // classes are built from the list (ModuleSort); with no map the screen fetches the
        // module list itself (2623) and keeps both, as at its own version's start.
        IpApplication.moduleMap.clear();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            android.widget.Adapter grid = ((android.widget.AdapterView<?>) view).getAdapter();
            for (int i = 0; i < grid.getCount(); i++) {
                texts(grid.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static String shown(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    @Test
    public void allServicesListsTheTemplatesClassesOpensSearchAndCloses() {
        startTheHomeScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllActivity.class).putExtra("title", "交通");
        AllActivity a = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.moreListView);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first class takes any module; the others only the modules of their own class.
        assertEquals(2, list.getAdapter().getCount());
        String shown = shown(list);
        // The first class takes the city modules among its keys (the others are "我的" ones).
        assertTrue(shown, shown.contains("常用应用") && shown.contains("预约挂号") && !shown.contains("社保查询"));
        assertTrue(shown, shown.contains("交通") && shown.contains("航班查询") && shown.contains("公交查询"));
        assertTrue(shown, !shown.contains("城市服务"));
        a.findViewById(R.id.rel_search).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchServiceActivity.class.getName(), started.getComponent().getClassName());
        a.findViewById(R.id.lin_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void allServicesDotAModuleWithUnreadNews() {
        startTheHomeScreen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllActivity.class).putExtra("title", "交通");
        AllActivity a = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.moreListView);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The back end counted unread news for 航班查询: its cell carries the red dot, no other does.
        IpApplication.getInstance().setUnreadCount("cshbcx", "2");
        StringBuilder dotted = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.widget.GridView grid = list.getAdapter().getView(i, null, list).findViewById(R.id.newDragGridView);
            for (int j = 0; j < grid.getAdapter().getCount(); j++) {
                View cell = grid.getAdapter().getView(j, null, grid);
                if (cell.findViewById(R.id.reddot).getVisibility() == View.VISIBLE) {
                    dotted.append(((TextView) cell.findViewById(R.id.textView1)).getText()).append('|');
                }
            }
        }
        assertEquals("航班查询|", dotted.toString());
    }

    @Test
    public void allServicesWithoutATemplateShowNothing() {
        StandIn.start();
        AllActivity a = Robolectric.buildActivity(AllActivity.class).setup().get();
        StandIn.await(() -> IpApplication.getInstance().moduleMap != null && !IpApplication.getInstance().moduleMap.isEmpty());
        assertNull(((ListView) a.findViewById(R.id.moreListView)).getAdapter());
    }

    @Test
    public void newAllServicesListsTheClassesAndCloses() {
        startTheHomeScreen();
        AllActivityNew a = Robolectric.buildActivity(AllActivityNew.class).setup().get();
        ListView list = a.findViewById(R.id.moreListView);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String shown = shown(list);
        assertTrue(shown, shown.contains("航班查询"));
        a.findViewById(R.id.imgClose).performClick();
        assertTrue(a.isFinishing());
    }
}
