/*
 * Runs two one-shot item animations and refreshes list adapters when they finish. MoveAnim lifts a
 * view into a full-window overlay added to the activity's decor view and slides it between two
 * offsets, then removes both the view and the overlay and refreshes one of two adapters. scaleAnim
 * shrinks a view to nothing and then drops an entry from a list. Both set isMove while running, so
 * callers can check isMove() before starting another; getInstance shares one instance per
 * activity.
 */
package com.talrolia.more.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.more.MoreAdapter;
import com.talrolia.more.NewMoreDragItemAdapter;

import java.util.List;

public class MoveUtils {
	
	/**
	 * Supplies the decor view and context for the overlay; getInstance compares it to decide
	 * whether to reuse the instance.
	 */
	private BaseActivity mActivity;
	/**
	 * 移动动画时长
	 */
	private static final long DURATION_TIME = 150;
	
	/**
	 * 判断是否正在移动
	 */
	boolean isMove = false;
	
	private MoveUtils(BaseActivity ac){
		this.mActivity = ac;
	}
	
	/**
	 * Keeps the last activity passed in reachable through mActivity until a call with another
	 * activity replaces the instance.
	 */
	private static MoveUtils mMoveUtils;
	
	/**
	 * The instance is bound to the activity passed; a call with another activity gets a new one
	 * bound to that activity.
	 */
	public static MoveUtils getInstance(BaseActivity ac){
		if(mMoveUtils == null || mMoveUtils.mActivity != ac){
			mMoveUtils = new MoveUtils(ac);
		}
		return mMoveUtils;
	}
	
    /**
     * 
     * 方法：移动的动画效果
     *
     * @param moveView
     * @param startPos
     * @param endPos
     * @param isDragGrid 为true：表示拖拽的控件
     */
    public void MoveAnim(View moveView, int[] startPos , int[] endPos,
    		final boolean isDragGrid,final List<NewMoreEntity> listEntity,final List<CityMainName> listCity, final int pos
    		,final MoreAdapter moreAdapter , final NewMoreDragItemAdapter newmoreAdapter) {
    	System.out.println("more MoveAnim");
        int[] initLocation = new int[2];
        //获取传递过来的VIEW坐标
        moveView.getLocationInWindow(initLocation);
        // moveView must have no parent, since getMoveView adds it to the overlay. Its current
        // window position becomes its margins there, so it first appears where it was.
        final ViewGroup mViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(mViewGroup, moveView, initLocation);
 
        // The four-value form takes pixel deltas from the view's laid-out spot: x goes from
        // startPos[0] to endPos[0] and y from startPos[1] to endPos[1].
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startPos[0], endPos[0], startPos[1], endPos[1]);
        mTranslateAnimation.setDuration(DURATION_TIME);//动画时间
        AnimationSet mAnimationSet = new AnimationSet(true);
        // Without fillAfter the view would snap back at the end, but the end listener removes it
        // together with the overlay.
        mAnimationSet.setFillAfter(false);
        mAnimationSet.addAnimation(mTranslateAnimation);
        mMoveView.startAnimation(mAnimationSet);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            	isMove = true;
            } 
            @Override
            public void onAnimationRepeat(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
            	// The view is removed first and then the overlay is removed from the decor view,
            	// which leaves the window as it was before the call.
            	mViewGroup.removeView(mMoveView);
            	((ViewGroup) mViewGroup.getParent()).removeView(mViewGroup);
            	// isDragGrid picks which adapter is refreshed; in the else branch the drag adapter
            	// is also made visible before it redraws.
            	if(isDragGrid){
                	moreAdapter.notifyDataSetChanged();
            	}else{
            	  newmoreAdapter.setVisible(true);
            	  newmoreAdapter.notifyDataSetChanged();
            	}
            	isMove = false;
            }
        });
    }
 
    /**
     * 
     * 方法：添加动画后的控件
     *
     * @return
     */
    private ViewGroup getMoveViewGroup(){
        // The overlay fills the decor view, so margins set on the moved view act as window
        // coordinates.
        ViewGroup moveViewGroup = (ViewGroup) mActivity.getWindow().getDecorView();
       
        LinearLayout moveLinearLayout = new LinearLayout(mActivity);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }
 
    /**
     * 
     * 方法：将view添加到指定容器中，并按坐标设置其位置
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation){
        int x = initLocation[0];
        int y = initLocation[1];
        // The params set after addView replace whatever params addView assigned.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }
    
    /**
     * 
     * 方法：缩放动画效果
     *
     * @param view
     */
    public void scaleAnim(View view,final int pos , final List<NewMoreEntity> listEntity ,
    		final List<CityMainName> listCity , final MoreAdapter moreAdapter){
    	// Shrinks from full size to zero about the view's centre in 100 ms.
    	ScaleAnimation mScaleAnimation = new ScaleAnimation(1.0F, 0.0f, 1.0F, 0.0F,
    	          Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
          mScaleAnimation.setDuration(100);
          AnimationSet mAnimationSet = new AnimationSet(true);
          mAnimationSet.setFillAfter(false);
          mAnimationSet.addAnimation(mScaleAnimation);
          view.startAnimation(mAnimationSet);
          mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

              @Override
              public void onAnimationStart(Animation animation) {
            	  isMove = true;
              }
             
              @Override
              public void onAnimationRepeat(Animation animation) {}
             
              @Override
              public void onAnimationEnd(Animation animation) {
            	    // listCity.get(pos) is read when the animation ends, so pos must still index
            	    // listCity then. The match is removed from the first entity's more list.
            	    listEntity.get(0).getListMore().remove(listCity.get(pos));
              		moreAdapter.notifyDataSetChanged();
              		isMove = false;
              }
          });
    }
    
    public boolean isMove() {
  		return isMove;
  	}

  	public void setMove(boolean isMove) {
  		this.isMove = isMove;
  	}
}
