/*
 * Lets a grid of cells be rearranged by long press and drag. A touch-down seen in
 * onInterceptTouchEvent records the finger and installs a long-click listener. The long click
 * snapshots the cell into a bitmap shown in a floating window, hides the cell and sets
 * dragPosition. onTouchEvent then moves that window with the finger and calls OnMove to slide the
 * cells in between with translate animations; on lift or cancel it removes the window and
 * refreshes the adapter. The adapter must be a NewMoreDragItemAdapter, whose exchange call commits
 * each reorder once the drop cell's animation ends.
 */
package com.talrolia.more.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;
import com.talrolia.more.NewMoreDragItemAdapter;

public class DragGrid extends GridView {
	/**
	 * Gates both touch handlers: while false, no drag state is recorded and touches go straight to
	 * the GridView.
	 */
	private boolean dragable = false;
	/**
	 * Controls whether a touch-down installs the long-press drag, and whether moves and drops are
	 * acted on.
	 */
	private boolean canMove = false;
	private Vibrator mVibrator;

	public boolean isDragable() {
		return this.dragable;
	}

	public void setDragable(boolean dragable) {
		this.dragable = dragable;
	}

	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	public DragGrid(Context context) {
		super(context);
		init(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Runs from every constructor. Both spacings come from the same dimension and feed the slide
	 * distances computed in OnMove.
	 */
	public void init(Context context) {
		this.mVibrator = ((Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE));
		this.mHorizontalSpacing = context.getResources()
				.getDimensionPixelSize(R.dimen.grdiSpace);
		this.mVerticalSpacing = context.getResources()
				.getDimensionPixelSize(R.dimen.grdiSpace);
		this.context = context;
	}

	private Context context;

	public DragGrid(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		init(context);
	}

	int dragOffsetX;

	int dragOffsetY;

	/**
	 * Records the down point before the grid handles it, because the long-click listener later
	 * needs that point to place the floating image. With no break, the down case runs on into
	 * default, so the GridView's own result is always returned and this method never intercepts by
	 * itself.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			if (this.dragable == true) {
				this.downX = (int) ev.getX();
				this.downY = (int) ev.getY();
				this.windowX = (int) ev.getX();
				this.windowY = (int) ev.getY();
				// A copy of the down event is passed because the listener reads its coordinates
				// later, after the original event object may have been reused.
				if (this.canMove == true)
					setOnItemClickListener(MotionEvent.obtain(ev));
			}

		default:
			return super.onInterceptTouchEvent(ev);
		}

	}

	private int itemHeight;

	private int itemWidth;

	private int mVerticalSpacing;

	public int downX;

	public int downY;

	public int windowX;

	public int windowY;

	private int win_view_x;

	private int win_view_y;

	/**
	 * Drag handling runs only after a long press has created the floating image and set a valid
	 * dragPosition; otherwise the event goes to the GridView unchanged.
	 */
	public boolean onTouchEvent(MotionEvent ev) {

		if ((this.dragable) && (this.dragImageView != null)
				&& (this.dragPosition != AdapterView.INVALID_POSITION)) {

			super.onTouchEvent(ev);

			int x = (int) ev.getX();

			int y = (int) ev.getY();

			int action = ev.getAction();
			switch (action) {
			case 0:
				this.downX = (int) ev.getX();
				this.windowX = (int) ev.getX();
				this.downY = (int) ev.getY();
				this.windowY = (int) ev.getY();
				break;
			case 2:
				if (this.canMove == true) {
					// The floating image follows raw screen coordinates, while OnMove and
					// pointToPosition use grid-local ones.
					onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());

					// Skipped while a slide animation is running, so a new reorder starts only
					// after the previous exchange is committed.
					if (!isMoving)
						OnMove(x, y);

					pointToPosition(x, y);
				}
				break;
			// A cancelled drag ends like a drop, so the floating image goes and the cells are redrawn.
			case MotionEvent.ACTION_CANCEL:
			case 1:
				stopDrag();
				if (this.canMove == true) {
					onDrop(x, y);

					// Hands touch interception back to parents, undoing the request made when the
					// drag began.
					requestDisallowInterceptTouchEvent(false);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isMoving = false;

	private View dragImageView = null;

	/**
	 * Keeps the finger at the same spot inside the image: for raw (300, 500) and a grab offset
	 * win_view of (40, 30), the window moves to (260, 470).
	 */
	private void onDrag(int x, int y, int rawX, int rawY) {
		if (this.dragImageView != null) {
			this.windowParams.alpha = 0.6F;
			this.windowParams.x = (rawX - this.win_view_x);
			this.windowParams.y = (rawY - this.win_view_y);

			this.windowManager.updateViewLayout(this.dragImageView,
					this.windowParams);
		}
	}

	/**
	 * dropPosition is INVALID_POSITION when the finger lifts over no cell. The cast requires the
	 * grid's adapter to be a NewMoreDragItemAdapter.
	 */
	private void onDrop(int x, int y) {
		System.out.println("Position onDrop");
		this.dropPosition = pointToPosition(x, y);

		@SuppressWarnings("rawtypes")
		NewMoreDragItemAdapter adapter = (NewMoreDragItemAdapter) getAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Installs a long-click listener bound to the captured down event ev; each touch-down with
	 * canMove set replaces the previous listener.
	 */
	public void setOnItemClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Returning true consumes the long press without starting a drag, so a drag starts
				// only when getLoginUserFlag returns 3.
				if (IpApplication.getInstance().getLoginUserFlag() != 3) {
					return true;
				}
				((NewMoreDragItemAdapter) DragGrid.this.getAdapter())
						.setOnItemLongClick();

				int x = (int) ev.getX();
				int y = (int) ev.getY();
				DragGrid.this.startPosition = (DragGrid.this.dragPosition = pos);

				// getChildAt takes an index among visible children, hence the subtraction of the
				// first visible position.
				ViewGroup dragViewGroup = (ViewGroup) DragGrid.this
						.getChildAt(DragGrid.this.dragPosition
								- DragGrid.this.getFirstVisiblePosition());

				RelativeLayout mRelativeLayout = (RelativeLayout) dragViewGroup
						.findViewById(R.id.cellItemLayout);
				mRelativeLayout.setSelected(true);
				mRelativeLayout.setEnabled(false);

				DragGrid.this.itemHeight = dragViewGroup.getHeight();
				DragGrid.this.itemWidth = dragViewGroup.getWidth();

				DragGrid.this.itemTotalCount = DragGrid.this.getCount();
				// Row count rounds up: 10 items in 4 columns give 2 full rows with a remainder of
				// 2, so nRows becomes 3.
				DragGrid.this.nRows = (DragGrid.this.itemTotalCount / DragGrid.this.nColumns);
				DragGrid.this.Remainder = (DragGrid.this.itemTotalCount % DragGrid.this.nColumns);

				if (DragGrid.this.Remainder != 0)
					DragGrid.this.nRows += 1;

				if (DragGrid.this.dragPosition != AdapterView.INVALID_POSITION) {
					// win_view_x/y is the grab point inside the cell; startDrag and onDrag
					// subtract it so the image's corner stays that far from the finger.
					DragGrid.this.win_view_x = (DragGrid.this.windowX - dragViewGroup
							.getLeft());
					DragGrid.this.win_view_y = (DragGrid.this.windowY - dragViewGroup
							.getTop());
					DragGrid.this.dragOffsetX = ((int) (ev.getRawX() - x));
					DragGrid.this.dragOffsetY = ((int) (ev.getRawY() - y));

					DragGrid.this.dragItemView = dragViewGroup;

					// The old cache is destroyed first so the snapshot is rebuilt from the cell's
					// current drawing rather than from an older cache.
					dragViewGroup.destroyDrawingCache();
					dragViewGroup.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap
							.createBitmap(dragViewGroup.getDrawingCache());

					DragGrid.this.mVibrator.vibrate(50L);

					DragGrid.this.startDrag(bm, (int) ev.getRawX(),
							(int) ev.getRawY());
					// The real cell is hidden after the snapshot, so the floating image stands in
					// for it.
					dragViewGroup.setVisibility(View.INVISIBLE);

					DragGrid.this.isMoving = false;

					// Keeps parent views from taking over the gesture while the item is dragged.
					DragGrid.this.requestDisallowInterceptTouchEvent(true);
				}
				return true;
			}
		});
	}

	private WindowManager.LayoutParams windowParams = null;

	private WindowManager windowManager = null;

	/**
	 * Calls stopDrag first so at most one floating image exists. The window manager is kept so
	 * stopDrag removes the view from the same manager; dragScale sizes the image relative to the
	 * bitmap.
	 */
	public void startDrag(Bitmap bm, int x, int y) {
		stopDrag();

		this.windowParams = new WindowManager.LayoutParams();
		this.windowParams.gravity = 51;
		this.windowParams.x = (x - this.win_view_x);
		this.windowParams.y = (y - this.win_view_y);
		this.windowParams.width = (int) (this.dragScale * bm.getWidth());
		this.windowParams.height = (int) (this.dragScale * bm.getHeight());

		this.windowParams.flags = 408;

		this.windowParams.format = -3;
		this.windowParams.windowAnimations = 0;

		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		this.windowManager = ((WindowManager) getContext().getSystemService(
				"window"));
		this.windowManager.addView(iv, this.windowParams);
		this.dragImageView = iv;
	}

	/**
	 * Does nothing when no image is shown, so it can run on every lift, cancel, new drag and
	 * detach.
	 */
	private void stopDrag() {
		System.out.println("Position stopDrag");
		if (this.dragImageView != null) {
			this.windowManager.removeView(this.dragImageView);
			this.dragImageView = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the floating window so it does not outlive the grid.
		stopDrag();
		super.onDetachedFromWindow();
	}

	private int mHorizontalSpacing;

	private int startPosition;
	public int dragPosition;
	private int dropPosition;
	private int itemTotalCount;

	@SuppressWarnings("rawtypes")
	public void OnMove(int x, int y) {
		// Ignores points over no cell or over the dragged cell itself.
		int tempPosition = pointToPosition(x, y);
		if (tempPosition < 0 || tempPosition == -1
				|| tempPosition == dragPosition)
			return;

		if (tempPosition != dragPosition) {
			this.dropPosition = tempPosition;
		}

		// Resetting to startPosition makes moveSize count slots from where the dragged item
		// currently sits in the adapter.
		if (dragPosition != startPosition) {
			dragPosition = startPosition;
		}
		if (dropPosition == -1 || dragPosition == dropPosition) {
			return;
		}

		ViewGroup mRelativeLayout = null;

		Animation mAnimation = null;
		int moveSize = dropPosition - dragPosition;
		if (moveSize == 0)
			return;
		int moveValue = Math.abs(moveSize);

		if (tempPosition != dragPosition) {
			ViewGroup view = (ViewGroup) getChildAt(dragPosition);
			view.setVisibility(View.INVISIBLE);

			// One slot step as a multiple of item width plus spacing: spacing 10 and width 100
			// give 1.1, used as the translate distance for each shifted cell.
			float x_vlaue = (float) this.mHorizontalSpacing / this.itemWidth + 1;
			float y_value = (float) this.mVerticalSpacing / this.itemHeight + 1;
			Log.d("x_vlaue", "x_vlaue = " + x_vlaue);
			// Each cell between the dragged slot and the target shifts one slot toward the dragged
			// one. Dragging 1 to 6 in four columns animates cells 2 to 6: cells 2, 3, 5 and 6 move
			// left one slot, while 4 starts a new row and moves up and three slots right into slot
			// 3.
			for (int i = 0; i < moveValue; i++) {
				float fromX = x_vlaue;
				float fromY = 0.0F;
				if (moveSize > 0) {
					this.holdPosition = (this.dragPosition + i + 1);

					fromX = -x_vlaue;
					fromY = 0.0F;

					// Moving into the next row: the first cell jumps to the end of the previous row
					if ((this.dragPosition / this.nColumns != this.holdPosition
							/ this.nColumns)
							&& (this.holdPosition % 4 == 0)) {
						// The literal 4 in the check and the 3 here match the nColumns value of 4,
						// giving the reach from a row's first slot to the previous row's last.
						fromX = x_vlaue * 3.0F;
						fromY = -y_value;
					}

				} else {
					// Dragging backward from 6 to 1 moves cells 5 down to 1 one slot right, and
					// cell 3, a row end, moves down and three slots left into slot 4.
					this.holdPosition = (this.dragPosition - i - 1);

					fromX = x_vlaue;
					fromY = 0.0F;

					// Moving into the previous row: the last cell jumps to the start of the next row
					if ((this.dragPosition / this.nColumns != this.holdPosition
							/ this.nColumns)
							&& ((this.holdPosition + 1) % 4 == 0)) {
						fromX = -x_vlaue * 3.0F;
						fromY = y_value;
					}

				}

				mRelativeLayout = (ViewGroup) getChildAt(this.holdPosition);

				mAnimation = getMoveAnimation(fromX, fromY);

				mRelativeLayout.startAnimation(mAnimation);

				// Only the drop cell's animation is recorded, so the listener below commits the
				// exchange once, when that last one ends.
				if (this.holdPosition == this.dropPosition) {
					this.LastAnimationID = (mAnimation.toString() + "");
				}
				mAnimation
						.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationStart(Animation animation) {
								DragGrid.this.isMoving = true;
							}

							public void onAnimationRepeat(Animation animation) {
							}

							// Each ending animation is compared with the recorded one. On a match
							// the adapter swaps startPosition and dropPosition, and both drag
							// fields move to the drop slot so the next OnMove measures from there;
							// clearing isMoving lets onTouchEvent call OnMove again.
							public void onAnimationEnd(Animation animation) {
								if (animation.toString()
										.equalsIgnoreCase(
												DragGrid.this.LastAnimationID)) {
									((NewMoreDragItemAdapter) DragGrid.this
											.getAdapter()).exchange(
											DragGrid.this.startPosition,
											DragGrid.this.dropPosition);
									DragGrid.this.startPosition = DragGrid.this.dropPosition;
									DragGrid.this.dragPosition = DragGrid.this.dropPosition;
									DragGrid.this.isMoving = false;
								}
							}
						});
			}
		}
	}

	/**
	 * The animation runs from zero to the given offsets, so the parameters named fromX and fromY
	 * are end offsets. fillAfter keeps the cell there after the 300 ms run.
	 */
	public Animation getMoveAnimation(float fromX, float fromY) {
		TranslateAnimation mTranslateAnimation = new TranslateAnimation(1, 0.0F,
				1, fromX, 1, 0.0F, 1, fromY);
		mTranslateAnimation.setFillAfter(true);
		mTranslateAnimation.setDuration(300L);
		return mTranslateAnimation;
	}

	private int holdPosition;

	/**
	 * Row math and the row-crossing checks in OnMove read this field, not the grid's own column
	 * setting.
	 */
	private int nColumns = 4;
	private int nRows;
	private double dragScale = 1.0D;

	private ViewGroup dragItemView = null;

	private String LastAnimationID;

	private int Remainder;

	/**
	 * Measures with the largest height a measure spec can carry (Integer.MAX_VALUE >> 2, since the
	 * top two bits hold the mode), so the grid reports the full height of all its rows.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
