package com.talrolia.intelligenceportal.activity.my.socialInsurance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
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

    @Before
    public void standIn() {
        StandIn.start();
    }

    @Test
    public void pensionRecordsAreListed() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SocialDetailActivity.class)
                .putExtra("socialType", "1").putExtra("accountId", "320100000001");
        SocialDetailActivity a = Robolectric.buildActivity(SocialDetailActivity.class, i).setup().get();
        assertEquals("养老保险", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgShare).getVisibility());
        final ListView lv = a.findViewById(R.id.list_social_record);
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("江宁示例科技有限公司", ((TextView) row.findViewById(R.id.text_unitname)).getText().toString());
    }
}
