package com.talrolia.intelligenceportal.activity.my.socialInsurance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The payment records of one insurance, opened from the social insurance account.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialDetailActivityTest {

    @Test
    public void pensionRecordsAreListed() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SocialDetailActivity.class)
                .putExtra("socialType", "1").putExtra("accountId", "A1");
        SocialDetailActivity a = Robolectric.buildActivity(SocialDetailActivity.class, i).setup().get();
        assertEquals("养老保险", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgShare).getVisibility());
        a.onPostHandle(2905, new JSONObject("{\"socialLsit\":[{\"payDate\":\"202405\",\"companyPay\":\"400.00\","
                + "\"individualPay\":\"160.00\",\"companyName\":\"某某公司\",\"socialType\":\"1\"}]}"), true, 0, "");
        ListView lv = a.findViewById(R.id.list_social_record);
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("某某公司", ((TextView) row.findViewById(R.id.text_unitname)).getText().toString());
    }
}
