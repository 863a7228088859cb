/*
 * Builds a multi-choice list of the installed applications, sorted by label without regard to
 * case, and returns the checked package names as the activity result. onCreate fills mPackages in
 * the same order as the adapter's rows, so a row position is also the index of its package. The
 * incoming list only pre-checks rows whose package is installed. The done button and the back key
 * both go through finishWithSelection, so either way of leaving reports RESULT_OK with the current
 * ticks.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltenix.wdjn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user tick the installed apps whose traffic the VPN handles. Gets the ticked package
 * names in "selected_apps_list" and returns the new list under the same extra.
 */
public class SelectedApplicationsActivity extends Activity {
    public static final String EXTRA_SELECTED_APPS = "selected_apps_list";
    /**
     * Package names indexed by list row; filled once in onCreate in the sorted order used for the
     * labels, and read back by position when the result is built.
     */
    private final List<String> mPackages = new ArrayList<String>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_applications);
        mList = (ListView) findViewById(R.id.app_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<String>();
        // Flags of 0 ask for no extra metadata. Each entry pairs the display label with its
        // package name so both stay together through the sort.
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        List<String[]> entries = new ArrayList<String[]>();
        for (ApplicationInfo info : apps) {
            entries.add(new String[]{String.valueOf(pm.getApplicationLabel(info)), info.packageName});
        }
        // Sorting the pairs rather than the labels keeps mPackages aligned with the rows: labels
        // "beta", "Alpha" become row 0 "Alpha" and row 1 "beta", and their packages are added to
        // mPackages in that same order.
        Collections.sort(entries, (a, b) -> a[0].compareToIgnoreCase(b[0]));
        for (String[] entry : entries) {
            // Each row shows the label over the package name, which tells apart apps that share a
            // label.
            labels.add(entry[0] + "\n" + entry[1]);
            mPackages.add(entry[1]);
        }
        mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels));

        // Packages in the incoming list that are not installed match no row, so they drop out of
        // the returned list; with no extra, every row starts unchecked.
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_APPS);
        if (selected != null) {
            for (int i = 0; i < mPackages.size(); i++) {
                mList.setItemChecked(i, selected.contains(mPackages.get(i)));
            }
        }
        findViewById(R.id.app_list_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    /**
     * Back returns the selection instead of cancelling, so the caller gets RESULT_OK either way.
     */
    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < mPackages.size(); i++) {
            if (mList.isItemChecked(i)) {
                selected.add(mPackages.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED_APPS, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
