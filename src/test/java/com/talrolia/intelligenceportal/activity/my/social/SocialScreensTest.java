package com.talrolia.intelligenceportal.activity.my.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Social insurance: the account with its monthly dues per insurance, and each insurance's records.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls, String socialType) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("socialType", socialType).putExtra("accountId", "320100000001");
    }

    private static int rows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    @Test
    public void accountShowsTheDuesAndOpensTheRecords() {
        IpApplication.getInstance().setIdNumber("320115199001010011");
        SocialMain a = start(SocialMain.class, intent(SocialMain.class, null).putExtra("socialBind", "0"));
        final LinearLayout rows = a.findViewById(R.id.linearItem);
        StandIn.await(() -> rows.getChildCount() > 0);
        assertEquals("张三", ((TextView) a.findViewById(R.id.text_username)).getText().toString());
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SocialDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("socialType"));
    }

    @Test
    public void eachInsuranceListsItsRecords() {
        assertEquals(2, records(start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "11"))));
        assertEquals(2, records(start(BuildMedicalDetailActivity.class, intent(BuildMedicalDetailActivity.class, "12"))));
        assertEquals(2, records(start(CollageMedicalDetailActivity.class, intent(CollageMedicalDetailActivity.class, "10"))));
        assertEquals(2, records(start(ResidentsMedicalDetailActivity.class, intent(ResidentsMedicalDetailActivity.class, "9"))));
        assertEquals(2, records(start(ResidentsEndowmentDetailActivity.class, intent(ResidentsEndowmentDetailActivity.class, "8"))));
    }

    /** The signed-in person's account and an account's records; none for whom the data has none. */
    @Test
    public void eachPersonSeesTheirOwnAccount() {
        IpApplication.getInstance().setIdNumber("320115198505050022");
        SocialMain a = start(SocialMain.class, intent(SocialMain.class, null).putExtra("socialBind", "0"));
        StandIn.await(() -> "李四".equals(((TextView) a.findViewById(R.id.text_username)).getText().toString()));
        assertEquals("李四", ((TextView) a.findViewById(R.id.text_username)).getText().toString());
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.linearItem)).getChildCount());
        assertEquals(1, records(start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "11").putExtra("accountId", "320100000002"))));

        IpApplication.getInstance().setIdNumber("320115197001010033");
        start(SocialMain.class, intent(SocialMain.class, null).putExtra("socialBind", "0"));
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("未查询到社保信息", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tip_popu_msg)).getText().toString());
        Activity none = start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "11").putExtra("accountId", "320100000003"));
        StandIn.await(() -> none.findViewById(R.id.relateNothing).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.relateNothing).getVisibility());
    }

    /** The rows that the stand-in's answer put in the screen's record list. */
    private static int records(Activity a) {
        final ListView lv = a.findViewById(R.id.listSocialRecord);
        StandIn.await(() -> lv.getAdapter() != null && rows(lv) > 0);
        return rows(lv);
    }
}
