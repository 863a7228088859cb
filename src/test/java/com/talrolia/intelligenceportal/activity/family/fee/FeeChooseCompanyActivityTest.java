package com.talrolia.intelligenceportal.activity.family.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.family.fee.CompanyItem;
import com.talrolia.intelligenceportal.model.family.fee.CompanyList;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The company picker, started by the intent its callers build;
 * replies are handed to onPostHandle as HttpManger delivers them (parsed bodies).
 */
@RunWith(RobolectricTestRunner.class)
public class FeeChooseCompanyActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void companyPickerReturnsTheChosenCompany() {
        FeeChooseCompanyActivity a = Robolectric.buildActivity(FeeChooseCompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeChooseCompanyActivity.class).putExtra("type", 2)).setup().get();
        CompanyItem first = new CompanyItem();
        first.setConfKey("05601");
        first.setConfName("南京港华燃气有限公司");
        CompanyItem second = new CompanyItem();
        second.setConfKey("07802");
        second.setConfName("南京北江燃气有限公司");
        CompanyList list = new CompanyList();
        list.setConfigEntityList(Arrays.asList(first, second));
        a.onPostHandle(2938, list, true, 0);
        ListView companies = a.findViewById(R.id.fee_list);
        assertEquals(2, companies.getAdapter().getCount());
        companies.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        CompanyItem chosen = (CompanyItem) shadowOf(a).getResultIntent().getSerializableExtra("company");
        assertEquals("07802", chosen.getConfKey());
    }
}
