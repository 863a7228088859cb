package com.talrolia.intelligenceportal.activity.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean;
import com.talrolia.intelligenceportal.model.healthrecord.HealthRecordBean.InfoBeanX.InfoBean;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The health record: the disease and living tabs of a record, and its personal details.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordScreensTest {

    private static HealthRecordBean record() {
        InfoBean.IllnessHistoryBean.HistoryItem flu = new InfoBean.IllnessHistoryBean.HistoryItem();
        flu.setName("高血压");
        flu.setTime("2019-03");
        InfoBean.IllnessHistoryBean illness = new InfoBean.IllnessHistoryBean();
        illness.setDisease(new ArrayList<InfoBean.IllnessHistoryBean.HistoryItem>(Arrays.asList(flu)));
        InfoBean.FamilyHistoryBean family = new InfoBean.FamilyHistoryBean();
        family.setFather(new ArrayList<String>(Arrays.asList("糖尿病")));
        InfoBean.EnvironmentBean env = new InfoBean.EnvironmentBean();
        env.setWater("自来水");
        InfoBean info = new InfoBean();
        info.setUserName("张三");
        info.setSex("男");
        info.setIllnessHistory(illness);
        info.setFamilyHistory(family);
        info.setEnvironment(env);
        HealthRecordBean.InfoBeanX x = new HealthRecordBean.InfoBeanX();
        x.setInfo(info);
        HealthRecordBean bean = new HealthRecordBean();
        bean.setStatus("0");
        bean.setInfo(x);
        return bean;
    }

    @Test
    public void recordShowsTheDiseasesAndTheDetails() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class, i).setup().get();
        a.onPostHandle(2306, record(), true, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("糖尿病", ((TextView) a.findViewById(R.id.tv_father)).getText().toString());
        ListView diseases = a.findViewById(R.id.lv_disease);
        assertEquals(1, diseases.getAdapter().getCount());

        a.findViewById(R.id.tv_details).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthDetailsActivity.class.getName(), next.getComponent().getClassName());
        HealthDetailsActivity d = Robolectric.buildActivity(HealthDetailsActivity.class, next).setup().get();
        assertEquals("详细信息", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        assertEquals(13, ((ListView) d.findViewById(R.id.lv_details)).getAdapter().getCount());
    }

    @Test
    public void livingTabShowsTheEnvironment() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class, i).setup().get();
        a.onPostHandle(2306, record(), true, 0);
        a.findViewById(R.id.lin_living).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((ListView) a.findViewById(R.id.lv_living)).getAdapter().getCount());
    }
}
