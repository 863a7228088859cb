package com.talrolia.intelligenceportal.activity.sports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.sports.VenueDetailBean;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sports: the home with catalogs and activities, the venue list and a venue's detail, the
 * activity list and an activity's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SportsScreensTest {

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sportsHomeOpensTheActivities() {
        SportsActivity a = start(SportsActivity.class, intent(SportsActivity.class));
        assertEquals("体育", text(a, R.id.text_title));
        MoreActivity more = start(MoreActivity.class, intent(MoreActivity.class));
        assertEquals("体育活动", text(more, R.id.text_title));
    }

    @Test
    public void venueListShowsItsCatalog() {
        VenueActivity a = start(VenueActivity.class, intent(VenueActivity.class).putExtra("catalogid", "c1").putExtra("title", "游泳馆"));
        assertEquals("游泳馆", text(a, R.id.text_title));
    }

    @Test
    public void venueDetailShowsThePrices() {
        VenueDetailBean v = new VenueDetailBean();
        v.setName("市游泳馆");
        v.setAddress("体育路1号");
        v.setTel("");
        v.setInfo("成人 30元##儿童 15元");
        VenueDetailActivity a = start(VenueDetailActivity.class, intent(VenueDetailActivity.class).putExtra("venueDetail", v));
        assertEquals("市游泳馆", text(a, R.id.text_title));
        assertEquals("体育路1号", text(a, R.id.tv_address));
        assertEquals("无", text(a, R.id.tv_tel));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_price)).getAdapter().getCount());
    }

    @Test
    public void activityPageShowsItsTitle() {
        Intent i = intent(SportsWebViewActivity.class).putExtra("title", "全民健身日").putExtra("url", "http://portal.example:8080/sports/a1.html");
        assertEquals("全民健身日", text(start(SportsWebViewActivity.class, i), R.id.text_title));
    }
}
