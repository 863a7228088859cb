package com.talrolia.intelligenceportal.activity.my.social;

import static com.talrolia.intelligenceportal.activity.login.ScreenTest.click;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.open;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.texts;
import static com.talrolia.intelligenceportal.activity.login.ScreenTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolia.intelligenceportal.activity.login.ScreenTest;
import com.talrolia.intelligenceportal.activity.my.socialInsurance.SocialDetailActivity;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** Signs in on the login screen as the home screen opens it. */
    private static void signIn(String loginName) throws InterruptedException {
        ScreenTest.signIn(new Intent().putExtra("gridtype", "1"), loginName);
    }

    /** Taps 社保查询 on the home screen and opens the account it started, or null where it told that none is bound. */
    private static SocialMain tapSocialOnTheHomeScreen() {
        NewMainActivity main = open(NewMainActivity.class, new Intent(Intent.ACTION_MAIN));
        StandIn.await(() -> withText(main, "社保查询") != null);
        click((View) withText(main, "社保查询").getParent());
        Intent[] next = new Intent[1];
        StandIn.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && SocialMain.class.getName().equals(next[0].getComponent().getClassName())
                || ShadowToast.showedToast("社保暂未绑定 ！"));
        if (ShadowToast.showedToast("社保暂未绑定 ！")) {
            return null;
        }
        assertEquals(SocialMain.class.getName(), next[0] == null ? null : next[0].getComponent().getClassName());
        return start(SocialMain.class, next[0]);
    }

    /** Taps the account's row of a kind and opens the details it started, once their records are on screen. */
    private static SocialDetailActivity details(SocialMain a, int row) {
        ((LinearLayout) a.findViewById(R.id.linearItem)).getChildAt(row).performClick();
        SocialDetailActivity d = start(SocialDetailActivity.class, shadowOf(a).getNextStartedActivity());
        final ListView lv = d.findViewById(R.id.list_social_record);
        StandIn.await(() -> lv.getAdapter() != null && rows(lv) > 0);
        return d;
    }

    /** Signed in as 张三, 社保查询 on the home screen opens his account; 养老 and 生育 list their own records. */
    @Test
    public void homeOpensTheAccountAndEachKindListsItsRecords() throws Exception {
        signIn("13800000000");
        SocialMain a = tapSocialOnTheHomeScreen();
        final LinearLayout rows = a.findViewById(R.id.linearItem);
        StandIn.await(() -> rows.getChildCount() > 0);
        assertEquals("返回|社保账户|张三|320100000001|320115199001010011|企业养老保险|520.00|2024-05月应缴|生育保险|210.00|2024-05月应缴"
                + "|城镇职工医疗保险|3200.00|余额|", texts(a));
        SocialDetailActivity pension = details(a, 0);
        assertEquals(2, rows(pension.findViewById(R.id.list_social_record)));
        assertTrue(texts(pension).startsWith("返回|养老保险|2024-05|832.00|416.00|江宁示例科技有限公司|"));
        SocialDetailActivity maternity = details(a, 1);
        assertEquals(1, rows(maternity.findViewById(R.id.list_social_record)));
        assertTrue(texts(maternity).startsWith("返回|生育保险|2024-05|41.60|0.00|江宁示例科技有限公司|"));
    }

    @Test
    public void eachInsuranceListsItsRecords() {
        assertEquals(1, records(start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "12"))));
        assertEquals(1, records(start(BuildMedicalDetailActivity.class, intent(BuildMedicalDetailActivity.class, "11"))));
        assertEquals(1, records(start(CollageMedicalDetailActivity.class, intent(CollageMedicalDetailActivity.class, "10"))));
        assertEquals(1, records(start(ResidentsMedicalDetailActivity.class, intent(ResidentsMedicalDetailActivity.class, "9"))));
        assertEquals(1, records(start(ResidentsEndowmentDetailActivity.class, intent(ResidentsEndowmentDetailActivity.class, "8"))));
        Activity none = start(LandEndowmentActivity.class, intent(LandEndowmentActivity.class, "12").putExtra("accountId", "320100000003"));
        StandIn.await(() -> none.findViewById(R.id.relateNothing).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.relateNothing).getVisibility());
    }

    /** Signed in as 李四, 社保查询 opens his own account and records; 王五, whom the data holds no insurance for, is told so. */
    @Test
    public void eachPersonSeesTheirOwnAccount() throws Exception {
        signIn("13900000000");
        SocialMain a = tapSocialOnTheHomeScreen();
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.linearItem)).getChildCount() > 0);
        assertEquals("返回|社保账户|李四|320100000002|320115198505050022|企业养老保险|380.00|2024-05月应缴|", texts(a));
        SocialDetailActivity pension = details(a, 0);
        assertEquals(1, rows(pension.findViewById(R.id.list_social_record)));
        assertTrue(texts(pension).startsWith("返回|养老保险|2024-05|608.00|304.00|江宁示例商贸有限公司|"));

        signIn("13700000000");
        assertNull(tapSocialOnTheHomeScreen());
        assertEquals("社保暂未绑定 ！", ShadowToast.getTextOfLatestToast());
    }

    /** The rows that the stand-in's answer put in the screen's record list. */
    private static int records(Activity a) {
        final ListView lv = a.findViewById(R.id.listSocialRecord);
        StandIn.await(() -> lv.getAdapter() != null && rows(lv) > 0);
        return rows(lv);
    }
}
