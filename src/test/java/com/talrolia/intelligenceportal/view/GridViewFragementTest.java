/*
 * Hosts GridViewFragement in a bare FragmentActivity under Robolectric and checks that its grid
 * shows exactly one full row of entries, with the expected label in the first cell.
 */
package com.talrolia.intelligenceportal.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal.view.floatview.GridViewFragement;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The floating menu's grid lists its entries (call, feedback, web page).
 */
@RunWith(RobolectricTestRunner.class)
public class GridViewFragementTest {

	@Test
	public void gridListsTheMenu() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GridViewFragement fragment = new GridViewFragement();
		// commitNow attaches the fragment synchronously, so its view exists; idling the main
		// looper then runs anything it posted before the grid is read.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = fragment.getView().findViewById(R.id.grid);
		int count = grid.getAdapter().getCount();
		// Comparing the entry count with the column count means the menu must fill exactly one
		// row.
		assertEquals(grid.getNumColumns(), count);
		// A null convertView makes the adapter inflate a fresh cell, whether or not the grid has
		// laid out its children.
		TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textview);
		assertEquals("客服", first.getText().toString());
	}
}
