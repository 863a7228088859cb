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

    /** Taps the account's row of a kind and opens the screen it started, which must be this one. */
    private static <T extends Activity> T opens(SocialMain a, int row, Class<T> screen) {
        ((LinearLayout) a.findViewById(R.id.linearItem)).getChildAt(row).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Taps the account's row of a kind and opens the details it started, once their records are on screen. */
    private static SocialDetailActivity details(SocialMain a, int row) {
        SocialDetailActivity d = opens(a, row, SocialDetailActivity.class);
        final ListView lv = d.findViewById(R.id.list_social_record);
        StandIn.await(() -> lv.getAdapter() != null && rows(lv) > 0);
        return d;
    }

    /** Signed in as 张三, 社保查询 on the home screen opens his account; 养老 and 生育 list their own records. */
    @Test
    public void homeOpensTheAccountAndEachKindListsItsRecords() throws Exception {
        SocialMain a = accountOf("13800000000");
        assertEquals("返回|社保账户|张三|320100000001|320115199001010011|企业养老保险|520.00|2024-05月应缴|生育保险|210.00|2024-05月应缴"
                + "|城镇职工医疗保险|3200.00|余额|", texts(a));
        SocialDetailActivity pension = details(a, 0);
        assertEquals(2, rows(pension.findViewById(R.id.list_social_record)));
        assertTrue(texts(pension).startsWith("返回|养老保险|2024-05|832.00|416.00|江宁示例科技有限公司|"));
        SocialDetailActivity maternity = details(a, 1);
        assertEquals(1, rows(maternity.findViewById(R.id.list_social_record)));
        assertTrue(texts(maternity).startsWith("返回|生育保险|2024-05|41.60|0.00|江宁示例科技有限公司|"));
    }

    /** Signed in as 王五, 社保查询 lists his five kinds, and each row opens its own screen with his records of that kind. */
    @Test
    public void eachKindOpensItsOwnScreen() throws Exception {
        SocialMain a = accountOf("13700000000");
        assertEquals("返回|社保账户|王五|320100000003|320115197001010033|城乡居民养老保险|300.00|2024-05月应缴|城镇居民医疗保险|320.00|2024-05月应缴"
                + "|大学生医疗保险|50.00|2024-05月应缴|建筑业农民工大病统筹保险|被征地农民养老保险|", texts(a));
        assertTrue(records(opens(a, 0, ResidentsEndowmentDetailActivity.class)).startsWith("返回|城乡居民养老保险|缴纳|领取|缴纳年度|个人合计应缴|2024|300.00|"));
        assertTrue(records(opens(a, 1, ResidentsMedicalDetailActivity.class)).startsWith("返回|城镇居民医疗保险|缴费|报销|缴纳年度|个人应缴|财政补贴|2024|320.00|470.00|"));
        assertTrue(records(opens(a, 2, CollageMedicalDetailActivity.class)).startsWith("返回|大学生医疗保险|缴费|报销|缴纳年度|个人应缴|财政补贴|2024|50.00|200.00|"));
        assertTrue(records(opens(a, 3, BuildMedicalDetailActivity.class)).startsWith("返回|建筑业农民工大病统筹保险|就业|报销|项目名称|就业日期|离职日期|备注|江宁示例建设工程|2024-01-01|2024-12-31|"));
        assertTrue(records(opens(a, 4, LandEndowmentActivity.class)).startsWith("返回|被征地农民养老保险|被征地农民养老|有|"));
    }

    /**
     * The switch of 城镇居民医疗保险 lists his payments on one side and his reimbursements on the other;
     * on the 报销 side of 建筑业 each heading stands over its value.
     */
    @Test
    public void eachSideOfTheSwitchListsItsOwnRecords() throws Exception {
        SocialMain a = accountOf("13700000000");
        ResidentsMedicalDetailActivity m = opens(a, 1, ResidentsMedicalDetailActivity.class);
        assertTrue(records(m).startsWith("返回|城镇居民医疗保险|缴费|报销|缴纳年度|个人应缴|财政补贴|2024|320.00|470.00|"));
        click(withText(m, "报销"));
        assertTrue(records(m).startsWith("返回|城镇居民医疗保险|缴费|报销|报销时间|报销金额|累计报销金额|2024-03-12|860.00|860.00|"));
        click(withText(m, "缴费"));
        assertTrue(records(m).startsWith("返回|城镇居民医疗保险|缴费|报销|缴纳年度|个人应缴|财政补贴|2024|320.00|470.00|"));
        BuildMedicalDetailActivity b = opens(a, 3, BuildMedicalDetailActivity.class);
        records(b);
        click(withText(b, "报销"));
        assertTrue(records(b).startsWith("返回|建筑业农民工大病统筹保险|就业|报销|报销时间|报销金额|累计报销金额|2024-02-15|1500.00|1500.00|"));
    }

    /** Signed in as 李四, 社保查询 opens his own account and records; one whom the data doesn't know is told that none is bound. */
    @Test
    public void eachPersonSeesTheirOwnAccount() throws Exception {
        SocialMain a = accountOf("13900000000");
        assertEquals("返回|社保账户|李四|320100000002|320115198505050022|企业养老保险|380.00|2024-05月应缴|", texts(a));
        SocialDetailActivity pension = details(a, 0);
        assertEquals(1, rows(pension.findViewById(R.id.list_social_record)));
        assertTrue(texts(pension).startsWith("返回|养老保险|2024-05|608.00|304.00|江宁示例商贸有限公司|"));

        signIn("13600000000");
        assertNull(tapSocialOnTheHomeScreen());
        assertEquals("社保暂未绑定 ！", ShadowToast.getTextOfLatestToast());
    }

    /** The share button of 养老保险 sends a screenshot that the app picked from the share sheet can read. */
    @Test
    public void shareSendsAScreenshotOtherAppsCanRead() throws Exception {
        SocialDetailActivity pension = details(accountOf("13900000000"), 0);
        pension.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(pension).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // From Android 7 a file:// address may not leave the app: the receiver reads a content:// one.
        assertEquals("content", picture.getScheme());
        assertTrue(android.graphics.BitmapFactory.decodeStream(pension.getContentResolver().openInputStream(picture)) != null);
    }

    /** Signs in with this phone and opens the person's account from the home screen, once its rows are on screen. */
    private static SocialMain accountOf(String loginName) throws InterruptedException {
        signIn(loginName);
        SocialMain a = tapSocialOnTheHomeScreen();
        StandIn.await(() -> ((LinearLayout) a.findViewById(R.id.linearItem)).getChildCount() > 0);
        return a;
    }

    /** What the screen shows once the stand-in's answer put rows in its record list. */
    private static String records(Activity a) {
        final ListView lv = a.findViewById(R.id.listSocialRecord);
        StandIn.await(() -> lv.getAdapter() != null && rows(lv) > 0);
        return texts(a);
    }
}
