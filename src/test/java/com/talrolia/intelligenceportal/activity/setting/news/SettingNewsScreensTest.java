package com.talrolia.intelligenceportal.activity.setting.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.setting.SettingAboutActivity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings home and the screens it opens (feedback list and detail, login history, phone
 * change), started as their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingNewsScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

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
    public void settingsOpensAbout() {
        SettingMainActivity a = start(SettingMainActivity.class, intent(SettingMainActivity.class));
        assertEquals("设置", text(a, R.id.text_title));
        ClickGuard.open();
        a.findViewById(R.id.about_manage).performClick();
        assertEquals(SettingAboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackListOpensTheReply() {
        SettingFeedbackListActivity a = start(SettingFeedbackListActivity.class, intent(SettingFeedbackListActivity.class));
        final ListView lv = a.findViewById(R.id.list_feedback);
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingFeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("已转交交通部门研究。", next.getStringExtra("content"));

        SettingFeedbackDetailActivity d = start(SettingFeedbackDetailActivity.class, next);
        assertEquals("反馈详情", text(d, R.id.text_title));
        assertEquals("建议增加夜间公交线路", text(d, R.id.feedback_title));
        assertEquals("已转交交通部门研究。", text(d, R.id.feedback_detail));
    }

    @Test
    public void loginHistoryListsTheLogins() {
        SettingLoginHistoryActivity a = start(SettingLoginHistoryActivity.class, intent(SettingLoginHistoryActivity.class));
        assertEquals("登录历史", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.history_list);
        StandIn.await(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void modPhoneShowsTheForm() {
        SettingModPhoneActivity a = start(SettingModPhoneActivity.class, intent(SettingModPhoneActivity.class));
        assertEquals("修改手机号", text(a, R.id.text_title));
    }
}
