/*
 * Checks the company picker, which is started with a type extra. After setup it loads its company
 * list. When a row is tapped, it finishes with RESULT_OK and hands the chosen company back as a
 * serializable "company" extra.
 */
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
 * its list from the dictionary on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeChooseCompanyActivityTest {

    /**
     * Reads the current text of the view with this id as a String. The cast throws
     * ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void companyPickerReturnsTheChosenCompany() {
        com.talrolia.intelligenceportal.utils.StandIn.start();
        FeeChooseCompanyActivity a = Robolectric.buildActivity(FeeChooseCompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeeChooseCompanyActivity.class).putExtra("type", 2)).setup().get();
        ListView companies = a.findViewById(R.id.fee_list);
        // Type 2 asks the dictionary for "DF", which has no list of its own: the stand-in's general one.
        com.talrolia.intelligenceportal.utils.StandIn.await(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2);
        assertEquals(2, companies.getAdapter().getCount());
        // Position 1 picks the second of the two rows. The view argument is null, which works only
        // while the activity's item listener ignores the clicked view.
        companies.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result extra must be a Serializable CompanyItem under the key "company". The gas and
        // water bind screens read their picked company from that same key.
        CompanyItem chosen = (CompanyItem) shadowOf(a).getResultIntent().getSerializableExtra("company");
        assertEquals("00023", chosen.getConfKey());
    }
}
