/*
 * A list that picks a rounded or square selector for each touched row and measures itself at the
 * full height of its content.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrolia.intelligenceportal_jiangning.R;

public class MyCityListView extends ListView {

	public MyCityListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyCityListView(Context context)
	{
		super(context);
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		// On each press the row under the finger chooses the selector shape. A lone row gets all
		// corners round, the first row gets top corners, the last row gets bottom corners and the
		// rest get the center drawable; with 3 rows, row 2 gets the bottom one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			int itemnum = pointToPosition(x, y);
			if (itemnum == AdapterView.INVALID_POSITION)
				;
			else
			{

				if (itemnum == 0)
				{// 如果是第一项
					if (itemnum == (getAdapter().getCount() - 1))
						setSelector(R.drawable.list_round);
					else {
						setSelector(R.drawable.list_top_round);
					}
				}
				else
				{
					if (itemnum == (getAdapter().getCount() - 1))
					{
						setSelector(R.drawable.list_bottom_round);
					}
					else
					{
						setSelector(R.drawable.list_center_round);
					}
				}

			}

		}
		return super.onInterceptTouchEvent(event);

	}

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
        // The AT_MOST size is 536870911, and adding 50 raises the size part to 536870961 without
        // touching the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
 
        super.onMeasure(widthMeasureSpec, expandSpec+50);
    }
}
