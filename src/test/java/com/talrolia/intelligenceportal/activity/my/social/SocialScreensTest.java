package com.talrolia.intelligenceportal.activity.my.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.talrolia.intelligenceportal.model.my.querysocial.MonthJnItem;
import com.talrolia.intelligenceportal.model.my.querysocial.SocialPerson;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Social insurance: the account with its monthly dues per insurance, and each insurance's records.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    private static final String RECORDS = "{\"socialLsit\":[{\"accountId\":\"A1\",\"username\":\"张三\","
            + "\"projectname\":\"门诊\",\"startdate\":\"2024-01-01\",\"enddate\":\"2024-12-31\",\"period\":\"202405\","
            + "\"pay\":\"120.00\",\"pay2\":\"30.00\",\"bok\":\"0\",\"comment\":\"\"}]}";

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls, String socialType) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("socialType", socialType).putExtra("accountId", "A1");
    }

    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    @Test
    public void accountShowsTheDuesAndOpensTheRecords() {
        SocialMain a = start(SocialMain.class, intent(SocialMain.class, null).putExtra("socialBind", "1"));
        MonthJnItem item = new MonthJnItem();
        item.setSocialType("1");
        item.setMohthtotal("520.00");
        item.setPaydate("2024-05-20");
        List<MonthJnItem> items = new ArrayList<MonthJnItem>();
        items.add(item);
        SocialPerson person = new SocialPerson();
        person.setUsername("张三");
        person.setAccountId("A1");
        person.setIdentifier("320100199001011234");
        person.setReqTime("20240501");
        person.setMonthJnList(items);
        a.onPostHandle(2903, person, true, 0, "");
        assertEquals("张三", ((TextView) a.findViewById(R.id.text_username)).getText().toString());
        LinearLayout rows = a.findViewById(R.id.linearItem);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SocialDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("socialType"));
    }

    @Test
    public void eachInsuranceListsItsRecords() throws Exception {
        LandEndowmentActivity land = start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "11"));
        land.onPostHandle(2905, new JSONObject(RECORDS), true, 0, "");
        assertEquals(1, rows((ListView) land.findViewById(R.id.listSocialRecord)));

        BuildMedicalDetailActivity build = start(BuildMedicalDetailActivity.class, intent(BuildMedicalDetailActivity.class, "12"));
        build.onPostHandle(2905, new JSONObject(RECORDS), true, 0, "");
        assertEquals(1, rows((ListView) build.findViewById(R.id.listSocialRecord)));

        CollageMedicalDetailActivity college = start(CollageMedicalDetailActivity.class, intent(CollageMedicalDetailActivity.class, "10"));
        college.onPostHandle(2905, new JSONObject(RECORDS), true, 0, "");
        assertEquals(1, rows((ListView) college.findViewById(R.id.listSocialRecord)));

        ResidentsMedicalDetailActivity medical = start(ResidentsMedicalDetailActivity.class, intent(ResidentsMedicalDetailActivity.class, "9"));
        medical.onPostHandle(2905, new JSONObject(RECORDS), true, 0, "");
        assertEquals(1, rows((ListView) medical.findViewById(R.id.listSocialRecord)));

        ResidentsEndowmentDetailActivity endowment = start(ResidentsEndowmentDetailActivity.class, intent(ResidentsEndowmentDetailActivity.class, "8"));
        endowment.onPostHandle(2905, new JSONObject(RECORDS), true, 0, "");
        assertEquals(1, rows((ListView) endowment.findViewById(R.id.listSocialRecord)));
    }
}
