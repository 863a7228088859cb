/*
 * A LinearLayout cell for the more page that inflates its item layout into itself when it is
 * constructed and hands out its child views by id. Each getter runs findViewById on every call
 * instead of keeping a reference, so callers such as the adapter's view holder store the results.
 */
package com.talrolia.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

public class NewMoreCell extends LinearLayout {

	private Context mContext;

	public NewMoreCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initContentView();
	}

	public NewMoreCell(Context context) {
		super(context);
		mContext = context;
		initContentView();
	}

	private void initContentView() {
		// Attaching the inflated views to this view makes them its children, and the getters'
		// lookups depend on that.
		LayoutInflater.from(mContext).inflate(R.layout.layout_more_item_adapter, this,
				true);
	}

	/**
	 * Changes only the dimensions passed as positive numbers, on the inner content layout;
	 * resize(200, 0) sets the width to 200 and leaves the height unchanged.
	 */
	public void resize(int width, int height) {
		final RelativeLayout content = (RelativeLayout) findViewById(R.id.cellItemLayout);
		ViewGroup.LayoutParams contentParams = content.getLayoutParams();
		if (width > 0) {
			contentParams.width = width;
		}

		if (height > 0) {
			contentParams.height = height;
		}
		content.setLayoutParams(contentParams);

	}

	public  ImageView getImageView() {
		ImageView imageView = (ImageView) findViewById(R.id.imageView1);
		return imageView;
		
	}
	public TextView getTextView(){
		TextView tv = (TextView) findViewById(R.id.textView1);
		return tv;
	}

	public ImageView getImgTop() {
		ImageView imgTop = (ImageView) findViewById(R.id.imgTop);
		return imgTop;
	}

	public ImageView getImgBottom() {
		ImageView imgBottom = (ImageView) findViewById(R.id.imgBottom);
		return imgBottom;
	}

	public ImageView getImgLeft() {
		ImageView imgLeft = (ImageView) findViewById(R.id.imgLeft);
		return imgLeft;
	}

	public ImageView getImgRight() {
		ImageView imgRight = (ImageView) findViewById(R.id.imgRight);
		return imgRight;
	}

	public ImageView getImgSelect() {
		ImageView imgSelect = (ImageView) findViewById(R.id.imgSelect);
		return imgSelect;
	}
	public RelativeLayout getCellItemLayout() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.cellItemLayout);
		return layout;

	}
	
	/**
	 * relateNotNull and relateNull are the two alternative contents the adapter switches between:
	 * the item itself, or a tip text.
	 */
	public RelativeLayout getRelateNotNull(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relateNotNull);
		return layout;
	}
	
	public RelativeLayout getRelateNull(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.relateNull);
		return layout;
	}
	
	public TextView getTextTip(){
		TextView tv = (TextView) findViewById(R.id.textTip);
		return tv;
	}
	
	public ImageView getImgRedDot(){
		ImageView iv = (ImageView) findViewById(R.id.reddot);
		return iv;
	}
}
