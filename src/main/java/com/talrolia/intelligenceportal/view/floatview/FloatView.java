/*
 * A floating button on a RelativeLayout parent that follows the finger and snaps to the nearer
 * side edge after a drag. A tap toggles the sibling floatcontent panel with a horizontal scale
 * animation. Position is kept as left and top margins: raw finger coordinates minus the grab
 * offset and the parent's window origin. updateViewPosition writes these margins into the params
 * shared by the button and the panel. The snap is a frame loop in which onDraw calls move() while
 * isMove is set, and move() posts another invalidate. The status field blocks touches and
 * show/hide calls while the panel animates.
 */
package com.talrolia.intelligenceportal.view.floatview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 悬浮窗
 *
 */

public class FloatView extends ImageView {
	private static final int IMG_EXPLANDED_LEFT = R.drawable.floatview_explandedleft;
	private static final int IMG_EXPLANDED_RIGHT = R.drawable.floatview_explandedright;
	private static final int IMG_PRESSED = R.drawable.floatview_pressed;
	private static final int IMG_NORMAL = R.drawable.floatview_normal;
	private static final int IMG_BACKGROUND_LEFT = R.drawable.floatview_background_left;
	private static final int IMG_BACKGROUND_RIGHT = R.drawable.floatview_background_right;

	public static final int STATUS_PRESSED = 0;
	public static final int STATUS_SUSPEND = 1;
	public static final int STATUS_EXPLANDED = 2;
	public static final int STATUS_ANIMATIONING = 3;

	public final static int MOVE_HORIZONTAL = 0;
	public final static int MOVE_VERTICAL = 1;

	/* 水平移动 */
	private boolean isHorizontalAttachBorderEnabled = true;

	/* 垂直移动 */
	private boolean isVerticalAttachBorderEnabled = false;

	/* 吸附到边界 */
	private boolean isAttachToBorder = true;
	/* 是否按下 */
	private boolean isPress = true;
	/* 移动速度 */
	private int speed = 50;
	/* 手指x位置 */
	private float x;
	/* 手指y位置 */
	private float y;
	/* 控件x位置 */
	private float mX;
	/* 控件y位置 */
	private float mY;
	/* 是否为点击事件 */
	private boolean isClick = false;
	/**
	 * Touch offset inside the button at ACTION_DOWN, subtracted from raw finger positions so the
	 * button keeps its grab point while dragged.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	/**
	 * Raw screen position at ACTION_DOWN; moving more than 5 px from it on either axis turns a tap
	 * into a drag.
	 */
	private float mTouchRawStartX;
	private float mTouchRawStartY;
	/**
	 * Axis chosen by checkMove for the snap loop in move().
	 */
	private int moveDirection;
	private boolean isDraged;
	/**
	 * Held here instead of being passed to the base class, so clicks are reported by onTouchEvent
	 * only when a touch ends without passing the slop.
	 */
	private OnClickListener mOnclickListener;
	/**
	 * True while the edge snap runs; onDraw keeps calling move() and onTouchEvent ignores input
	 * until it clears.
	 */
	private boolean isMove;

	/**
	 * Layout params of this button and the two sibling panels, fetched once from the parent and
	 * then changed in place by updateViewPosition.
	 */
	private RelativeLayout.LayoutParams mParams = null;
	private RelativeLayout.LayoutParams mFloatContentParams = null;
	private RelativeLayout.LayoutParams mFloatMenuContentParams = null;
	private RelativeLayout mContent = null;

	/**
	 * STATUS_ANIMATIONING makes onTouchEvent, showContent and hideContent return without acting.
	 */
	private int status = STATUS_SUSPEND;
	private RelativeLayout mFloatContent = null;
	private RelativeLayout mFloatMenuContent = null;
	/**
	 * Read once from the panel's declared layout width rather than its measured width; the
	 * right-side alignment math treats it as a pixel width.
	 */
	private int mFloatContentWidth;
	private boolean isInitPosition = false;

	public FloatView(Context context) {
		super(context);
		init();
	}

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setBackgroundResource(IMG_NORMAL);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// initParams does work only on its first call, and the first layout also places the button
		// at its start position and makes it visible.
		initParams();
		if (!isInitPosition) {
			initPosition();
			setVisibility(View.VISIBLE);
			isInitPosition = true;
		}
	}

	public void initParams() {
		// Runs once, keyed on mContent, and must come before any positioning, because
		// updateViewPosition reads the parent and the cached params.
		if (mContent == null) {
			mParams = (RelativeLayout.LayoutParams) getLayoutParams();
			mContent = (RelativeLayout) getParent();
			mFloatContent = (RelativeLayout) mContent
					.findViewById(R.id.floatcontent);
			mFloatMenuContent = (RelativeLayout) mContent
					.findViewById(R.id.floatmenucontent);
			mFloatMenuContentParams = (RelativeLayout.LayoutParams) mFloatMenuContent
					.getLayoutParams();
			mFloatContentParams = (RelativeLayout.LayoutParams) mFloatContent
					.getLayoutParams();
			mFloatContentWidth = mFloatContentParams.width;
			initPosition();

			// Hidden right after placement; when called from onLayout, the following initPosition
			// call makes it visible again.
			setVisibility(View.INVISIBLE);
		}
	}

	private void initPosition() {
		int[] points = new int[2];
		mContent.getLocationInWindow(points);

		// Parent's origin in window coordinates, subtracted from raw finger positions to turn them
		// into margins inside the parent.
		mX = points[0];
		mY = points[1];

		// 显示在屏幕右边缘、60%屏高处
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// Example: a 1080×1920 display and a 120 px button give left 960 and top 0.6×1920−60 =
		// 1092, half the width being taken off to centre the button on the 60% line.
		int width = getResources().getDimensionPixelSize(R.dimen.floatview_width);
		System.out.println("--w--"+width);
		updateViewPosition(screenWidth - width, (int) (0.6 * screenHeight - width / 2));
		setVisibility(View.VISIBLE);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.mOnclickListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initParams();

		if (isMove) {
			move();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch and any touch during the snap loop are consumed without effect. True is
		// returned in every case so the button keeps receiving the rest of the gesture.
		if (!isMove && event.getPointerCount() <= 1) {
			System.out.println("----ontouch---a:" + event.getAction() + "x:"
					+ event.getRawX() + "y:" + event.getRawY() + "xx:"
					+ mTouchRawStartX + "yy:" + mTouchRawStartY+"isClick:"+isClick+"isPress"+isPress);
			if (status == STATUS_ANIMATIONING) {
				return true;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				x = event.getRawX();
				y = event.getRawY();
				if (STATUS_SUSPEND == status) {
					setBackgroundResource(IMG_PRESSED);
				}

				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				mTouchRawStartX = event.getRawX();
				mTouchRawStartY = event.getRawY();

				isPress = true;
				isClick = true;
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getRawX();
				y = event.getRawY();
				// The 5 px slop on either axis cancels the tap, but dragging starts only when the
				// panel is not expanded, so an open panel holds the button in place.
				if(Math.abs(x - mTouchRawStartX) > 5 || Math.abs(y - mTouchRawStartY) > 5){
					isClick = false;
					if (STATUS_EXPLANDED != status) {
						isDraged = true;
					}
				}

				/* 处于拖动状态 */
				if (isDraged) {
					updatePosition();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A touch that never passed the slop counts as a tap: the listener is told first,
				// then the panel is toggled according to its current visibility.
				if (isClick) {
					x = mTouchStartX;
					y = mTouchStartY;
					if (mOnclickListener != null) {
						mOnclickListener.onClick(this);
					}
					if (mFloatContent.getVisibility() == View.VISIBLE) {
						onHideFloatContent();
					}else{
						onShowFloatContent();
					}
				}

				isPress = false;
				// Only a real drag snaps, and isDraged is cleared here so the next gesture starts
				// fresh.
				if (isAttachToBorder && isDraged) {
					isDraged = false;
					checkMove();
				}
				break;
			}
		}
		return true;
	}

	private void move() {
		int distance = 0;
		// Each call steps x or y at most speed pixels toward the edge picked from the current
		// margin. With a 1080 px parent and a 120 px button the travel is 960. A margin of 300 is
		// below 480, so distance is −300 and x drops 50 per frame. A margin of 900 gives 60, a
		// step of 50 then one of 10. At 0 or 960 the distance is 0 and the loop ends.
		switch (moveDirection) {
		case MOVE_HORIZONTAL:
			distance = (int) (x - mTouchStartX - mX);
			if (distance < (mContent.getWidth() - getWidth()) / 2) {
				distance = -distance;
			} else if (distance < mContent.getWidth() - getWidth()) {
				distance = mContent.getWidth() - getWidth() - distance;
			} else {
				distance = 0;
			}

			/* 向右移动 */
			if (distance > 0) {
				if (distance > speed) {
					x += speed;
				} else {
					x += distance;
				}
			} else {
				/* 向左移动 */
				if (distance < -speed) {
					x += -speed;
				} else {
					x += distance;
				}
			}
			break;
		case MOVE_VERTICAL:
			distance = (int) (y - mTouchStartY - mY);
			if (distance < (mContent.getHeight() - getHeight()) / 2) {
				distance = -distance;
			} else if (distance < mContent.getHeight() - getHeight()) {
				distance = mContent.getHeight() - getHeight() - distance;
			} else {
				distance = 0;
			}

			/* 向下移动 */
			if (distance > 0) {
				if (distance > speed) {
					y += speed;
				} else if (distance < speed) {
					y += distance;
				}
			} else if (distance < 0){
				/* 向上移动 */
				if (distance < -speed) {
					y += -speed;
				} else {
					y += distance;
				}
			}
			break;
		default:
			break;
		}

		// The new margin is applied before distance is tested, so the frame that reaches the edge
		// is still laid out.
		updateViewPosition((int) (x - mTouchStartX - mX),
				(int) (y - mTouchStartY - mY));

		if (distance == 0) {
			isMove = false;
			onMoveFinished();
		}

		// Requests the next onDraw, which calls move() again as long as isMove is still true.
		postInvalidate();
	}

	/**
	 * 显示菜单详细信息
	 */
	public void onShowFloatContent() {
		System.out.println("---onshowfloatcontent--");
		status = STATUS_EXPLANDED;
		mFloatContent.setVisibility(View.VISIBLE);

		AnimationSet animationset = new AnimationSet(true);
		ScaleAnimation res = null;
		// Docked left means the button's margin is under half its width. The panel then starts
		// just right of the button and grows rightward from its left edge. Otherwise it ends just
		// left of the button and grows leftward from its right edge; for example, a 1080 parent, a
		// 600 panel and a 120 button give a left margin of 360.
		if (mParams.leftMargin < getWidth() / 2) {
			mFloatContent.setBackgroundResource(IMG_BACKGROUND_LEFT);
			mFloatContentParams.leftMargin = getWidth();
			mFloatContentParams.rightMargin = 0;
			this.setBackgroundResource(IMG_EXPLANDED_LEFT);
			mContent.updateViewLayout(mFloatContent, mFloatContentParams);
			res = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

		} else {
			mFloatContent.setBackgroundResource(IMG_BACKGROUND_RIGHT);
			mFloatContentParams.leftMargin = mContent.getWidth()
					- (mFloatContentWidth + getWidth());
			mFloatContentParams.rightMargin = getWidth();
			this.setBackgroundResource(IMG_EXPLANDED_RIGHT);
			mContent.updateViewLayout(mFloatContent, mFloatContentParams);
			res = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF,
					1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		}

		res.setDuration(200);
		animationset.addAnimation(res);
		mFloatContent.startAnimation(animationset);
		// Set after starting the 200 ms animation, so touches are ignored until onAnimationEnd
		// restores STATUS_EXPLANDED.
		status = STATUS_ANIMATIONING;
		animationset.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-applies the expanded image for the side read again from the current margin.
				if (mParams.leftMargin < getWidth() / 2) {
					FloatView.this
							.setBackgroundResource(IMG_EXPLANDED_LEFT);
				}else {
					FloatView.this
							.setBackgroundResource(IMG_EXPLANDED_RIGHT);
				}
				status = STATUS_EXPLANDED;
			}
		});
	}

	/**
	 * 隐藏菜单详细信息
	 */
	public void onHideFloatContent() {
		AnimationSet animationset = new AnimationSet(true);
		ScaleAnimation res = null;

		// Shrinks the panel toward the button's side, using the same pivots as the show animation.
		if (mParams.leftMargin < getWidth() / 2) {
			res = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF,
					0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			AnimationUtils.loadAnimation(getContext(),
					R.anim.floatcontentleft_out);
		} else {
			res = new ScaleAnimation(1, 0, 1, 1, Animation.RELATIVE_TO_SELF,
					1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
			AnimationUtils.loadAnimation(getContext(),
					R.anim.floatcontentright_out);
		}

		res.setDuration(200);
		animationset.addAnimation(res);
		mFloatContent.startAnimation(animationset);
		status = STATUS_ANIMATIONING;

		
		// Completion runs from a runnable posted with the same 200 ms delay as the animation, not
		// from the listener. It hides the panel, restores the normal image and returns to
		// STATUS_SUSPEND.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mFloatContent.setVisibility(View.INVISIBLE);
				FloatView.this.setBackgroundResource(IMG_NORMAL);
				status = STATUS_SUSPEND;
				FloatView.this.postInvalidate();
				System.out.println("-->>-onAnimationEnd-");
			}
		}, 200);
		animationset.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				System.out.println("-->>-onAnimationStart-");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				System.out.println("-->>-onAnimationRepeat-");
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	/**
	 * Changes only the button image and status, with no animation and without touching the panel's
	 * visibility.
	 */
	public void showContent() {
		if (status == STATUS_ANIMATIONING) {
			return;
		}
		if (mParams.leftMargin < getWidth() / 2) {
			setBackgroundResource(IMG_EXPLANDED_LEFT);
		} else {
			setBackgroundResource(IMG_EXPLANDED_RIGHT);
		}
		status = STATUS_EXPLANDED;
	}

	/**
	 * Immediate counterpart of onHideFloatContent: it hides the panel without animating.
	 */
	public void hideContent() {
		if (status == STATUS_ANIMATIONING) {
			return;
		}
		mFloatContent.setVisibility(View.INVISIBLE);
		setBackgroundResource(IMG_NORMAL);
		status = STATUS_SUSPEND;
		postInvalidate();
	}

	private void onMoveFinished() {
		setBackgroundResource(IMG_NORMAL);
	}

	/**
	 * 根据触点的位置计算距离离哪一边最短，如果超过边界则按最短距离移动至边界
	 */
	private void checkMove() {
		// w and h become the signed distance to the nearer edge on each axis, computed as in
		// move(). When both axes are enabled, the axis with the shorter distance wins; by default
		// only horizontal snapping is enabled. postInvalidate starts the onDraw/move loop.
		int w = (int) (x - mTouchStartX - mX);
		int h = (int) (y - mTouchStartY - mY);

		if (w < (mContent.getWidth() - getWidth()) / 2) {
			w = -w;
		} else {
			w = mContent.getWidth() - getWidth() - w;
		}

		if (h < (mContent.getHeight() - getHeight()) / 2) {
			h = -h;
		} else {
			h = mContent.getHeight() - getHeight() - h;
		}

		if (isHorizontalAttachBorderEnabled && isVerticalAttachBorderEnabled) {
			if (Math.abs(w) > Math.abs(h)) {
				moveDirection = MOVE_VERTICAL;
			} else {
				moveDirection = MOVE_HORIZONTAL;
			}
			isMove = true;
			onStartMove();
		} else if (isHorizontalAttachBorderEnabled) {
			moveDirection = MOVE_HORIZONTAL;
			isMove = true;
			onStartMove();
		} else if (isVerticalAttachBorderEnabled) {
			moveDirection = MOVE_VERTICAL;
			isMove = true;
			onStartMove();
		} else {
			isMove = false;
		}
		
		System.out.println("----checkmove----d:"+moveDirection + "h:" + w + "v:" + h);
		postInvalidate();
	}

	private void onStartMove() {

	}

	private void updatePosition() {
		updateViewPosition((int) (x - mTouchStartX - mX),
				(int) (y - mTouchStartY - mY));
	}

	/**
	 * 更新控件位置
	 * 
	 * @param leftMargin
	 *            控件的左边离屏幕最左边的间距
	 * @param topMargin
	 *            控件的顶边离屏幕最顶边的间距
	 */
	private void updateViewPosition(int leftMargin, int topMargin) {
		// Top is applied only when it lies strictly between 0 and the parent height minus the
		// button height. Otherwise the previous top stays, so the button stops at its last
		// in-range row instead of being clamped.
		if (topMargin > 0
				&& topMargin < mContent.getHeight() - getHeight()) {
			mParams.topMargin = topMargin;
			mFloatContentParams.topMargin = topMargin;
		}

		// In the left half the panel shares the button's left margin. In the right half the
		// panel's right edge lines up with the button's: margin 700, panel 600 and button 120 put
		// the panel at 220, ending at 820. Past the travel limit the button is pinned to the right
		// edge.
		if (leftMargin < mContent.getWidth() / 2) {
			mParams.leftMargin = leftMargin;
			mFloatContentParams.leftMargin = leftMargin;
		} else {
			if (leftMargin < mContent.getWidth() - getWidth()) {
				mParams.leftMargin = leftMargin;
				mFloatContentParams.leftMargin = leftMargin
						- mFloatContentWidth + getWidth();
			} else {
				mParams.leftMargin = mContent.getWidth() - getWidth();
				mFloatContentParams.leftMargin = mContent.getWidth()
						- mFloatContentWidth;
			}
		}
		System.out.println("--updateviewposition--l:"+leftMargin+"t:" + topMargin + "ll:" + mParams.leftMargin +"tt:"+ mParams.topMargin);
		
		updateViewPosition();
	}

	private void updateViewPosition() {

		System.out.println("--update1viewposition--l:ll:" + mParams.leftMargin +"tt:"+ mParams.topMargin+"cl:"+mFloatContentParams.leftMargin+"ct:"+mFloatContentParams.topMargin);
		// updateViewLayout hands the changed params back to the parent, which lays out both views
		// again.
		mContent.updateViewLayout(this, mParams);
		mContent.updateViewLayout(mFloatContent, mFloatContentParams);
	}

}
