/*
 * Shows six round menu buttons on a ring around a center image, with a close image below, and
 * turns touches into drags, swaps, rotation and listener callbacks. onMeasure sets the ring's
 * center and radius. onDraw both paints the buttons and moves the open or close animation forward:
 * each frame steps a per-button radius by changeDis and calls invalidate until the target is
 * reached. dispatchTouchEvent drags a button onto another, which swaps their angles, or turns the
 * ring by the change in touch angle. It also feeds a GestureDetector, whose fling, tap and
 * long-press handlers report button indexes; a fling runs as a chain of worker threads and handler
 * messages that each rotate the ring and shrink the velocity.
 */
package com.talrolia.intelligenceportal_demo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

public class RoundSpinView extends View{
	private Paint mPaint=new Paint();
	private onRoundSpinViewListener mListener;//回调接口有单击和长按单击

	//按钮数组，每个按钮之间的角度增量保持不变
	private BigStone[] mStones;
	private int STONE_COUNT=6;//按钮个数
	private int mDegreeDelta;//按钮角度
	private int mPointX=0,mPointY=0;//坐标点
	private int mRadius=0;//菜单半径
	private int menuRadius;//单个菜单半径
	private double startAngle;//按钮转动起始角度

	private Bitmap bitCenter;//中心图片
	private PaintFlagsDrawFilter pfd;

	private int startMenu;

	private float textsize;
	private boolean quadrantTouched[];
	private GestureDetector mGestureDetector;//手势监听
	/**
	 * Each button's current animated distance from the center; it grows to mRadius while opening
	 * and falls below zero while closing.
	 */
	private int[] changeRadius;
	/**
	 * True while the ring is opening or open; a tap on the bottom close image sets it false, and
	 * onDraw then runs the collapse.
	 */
	public boolean isPlus;
    /**
     * Radius step per frame, set to mRadius/8, so a button reaches the full ring in about eight
     * frames.
     */
    public int changeDis;
    /**
     * Makes sure the closed signal (id 6) goes to the listener once per collapse; a tap on the
     * close image resets it.
     */
    private boolean closedSent;

	public RoundSpinView(Context context) {
		this(context, null);
	}
	// 2. this view is created by XML , need "context" and "atts" parameters .
	public RoundSpinView(Context context, AttributeSet set) {
		super(context, set);
        if(set != null){
            TypedArray typedArray = this.getContext().obtainStyledAttributes(set,R.styleable.RoundSpinView);
            this.startMenu = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }
		isPlus=true;
		bitCenter=BitmapFactory.decodeResource(getResources(), R.drawable.artifact_smile);
		bitBottomClose=BitmapFactory.decodeResource(getResources(), R.drawable.artifact_close);
		textsize = getResources().getDimension(R.dimen.main_42px_1);
		pfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		mPaint.setPathEffect(new DashPathEffect(new float[]{5f,5f,5f,5f},1));

        // Five slots so that quadrant numbers 1 to 4 from getQuadrant index the array directly;
        // slot 0 is never set.
        quadrantTouched = new boolean[] { false, false, false, false, false };
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
		bitClose=BitmapFactory.decodeResource(getResources(), R.drawable.roundview_close);
		bitCloseW=bitClose.getWidth();
		bitCloseH=bitClose.getHeight();

		setupStones();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//取得圆的X和Y坐标
		mPointX=getMeasuredWidth()/2;
		Bitmap bit=BitmapFactory.decodeResource(getResources(),R.drawable.artifact_erwei);
		// The ring radius is three fifths of the half-width; for a width of 1000, mPointX is 500,
		// mRadius is 500-200=300 and changeDis is 37.
		mRadius = mPointX-((mPointX*2)/5);
        changeDis = mRadius/8;
		menuRadius=bit.getWidth()/2;
		// Lifts the center so the bottom of the ring sits above the application's bottom bar, a
		// 120 px gap and the close image.
		mPointY=getMeasuredHeight()-mRadius-IpApplication.getInstance().getMainBottomHeight()-120-bitBottomClose.getHeight();
		computeCoordinates();
	}

	private void setupStones(){
		mStones=new BigStone[STONE_COUNT];
		changeRadius = new int[STONE_COUNT];
		// With six buttons this gives 60 degrees between neighbours.
		mDegreeDelta=360/STONE_COUNT;
		// Screen y grows downward, so 270 is straight above the center; the loop assigns 270, 330,
		// 30 (390 wrapped), 90, 150 and 210.
		int _tmp=270;//开始角度，垂直第四象限的起始角度
		BigStone _stn;
		for(int i=0;i<STONE_COUNT;i++){
			_stn=new BigStone();
			//计算是否在0到360度之间
			if(_tmp>=360) _tmp=_tmp-360;
			else if(_tmp<0) _tmp=360+_tmp;
			_stn.id=i;
			_stn.name="添加";
			_stn.bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.roundview_add);
			_stn.angle=_tmp;
			_stn.showClose=false;
			//累加角度
			_tmp+=mDegreeDelta;
			mStones[i]=_stn;
			changeRadius[i] = 0;
		}
	}
	//根据角度与半径，计算得到每一个圆的x和y
	private void computeCoordinates(){
		for(int i=0;i<STONE_COUNT;i++){
			BigStone _tempStn=mStones[i];
			// Because y grows downward, an angle of 90 puts a button below the center, not above
			// it.
			_tempStn.x=mPointX+(float)(mRadius*Math.cos(Math.toRadians(_tempStn.angle)));
			_tempStn.y=mPointY+(float)(mRadius*Math.sin(Math.toRadians(_tempStn.angle)));
		}
	}
	//改变按钮坐标，形成平滑切换效果
	private void changeCoordinatesPlus(int idx){
		BigStone _tempStn=mStones[idx];
		_tempStn.x=mPointX+(float)(changeRadius[idx]*Math.cos(Math.toRadians(_tempStn.angle)));
		_tempStn.y=mPointY+(float)(changeRadius[idx]*Math.sin(Math.toRadians(_tempStn.angle)));
		// The position uses the radius from before the step, and the step is clamped at mRadius;
		// with mRadius 300 and changeDis 37 the radius runs 0, 37, … 296, then 300.
		if(changeRadius[idx]<=mRadius){
			changeRadius[idx] = changeRadius[idx]+changeDis;
			if(changeRadius[idx] >= mRadius){
				changeRadius[idx] = mRadius;
			}
			invalidate();
		}
	}
	public void changeCoordinatesMinus(int idx){
		BigStone _tempStn=mStones[idx];
		_tempStn.x=mPointX+(float)(changeRadius[idx]*Math.cos(Math.toRadians(_tempStn.angle)));
		_tempStn.y=mPointY+(float)(changeRadius[idx]*Math.sin(Math.toRadians(_tempStn.angle)));
		// Shrinks by changeDis each frame. Once the radius drops below zero, id 6 (one past the
		// last index) is reported once as the closed signal.
		if(changeRadius[idx]>=0){
			changeRadius[idx] = changeRadius[idx]-changeDis;
			invalidate();
		} else if(!closedSent){
			closedSent = true;
			mListener.onSingleTapUp(6);
		}
	}
	
	//根据坐标计算相对圆心的角度，圆心上方为负值
	private int computeCurrentAngle(float x,float y){
		//计算到圆心的距离
		float _dis=(float)Math.sqrt(((x-mPointX)*(x-mPointX)+(y-mPointY)*(y-mPointY)));
		// acos gives 0 to 180, and negating it above the center gives -180 to 180; a point
		// straight above yields -90, the same direction as a button angle of 270.
		int _degree =(int)((Math.acos((x-mPointX)/(_dis))*180)/Math.PI);
		if(y<mPointY){
			_degree=-_degree;
		}
        Log.d("RoundSpinView", "x:"+x+",y:"+y+",degree:"+_degree);
		return _degree;
	}
    private int mCur = -1;  //按下某一个按钮时，mCur为该按钮下标，否则为-1
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 捕获按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // A press on a button starts dragging that button; a press anywhere else records the
            // start angle for turning the ring.
            mCur = getInCircle(x, y);
            if (mCur == -1) {
                startAngle =computeCurrentAngle(x,y);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 捕获移动
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (mCur != -1) {
                mStones[mCur].x = x;
                mStones[mCur].y = y;
                invalidate();
            } else {
                double tmpAngle = computeCurrentAngle(x, y);
                // rotateButtons subtracts its argument, so each button angle grows by the change
                // in finger angle and the ring follows the finger.
                rotateButtons(startAngle-tmpAngle);
                startAngle =tmpAngle;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int x=(int)event.getX();
            int y=(int)event.getY();
            if (mCur != -1) {
                //重新计算坐标
                computeCoordinates();
                //取得该放开点出球的按钮
                int _tmp = getInCircle(x, y);
                int _tmp1;
                // Dropping onto a different button swaps the two angles; dropping anywhere else
                // just returns the dragged button to its slot.
                if (_tmp != mCur && _tmp != -1) {
                    //取得该按钮的角度
                    _tmp1 = mStones[mCur].angle;
                    mStones[mCur].angle = mStones[_tmp].angle;
                    mStones[_tmp].angle = _tmp1;
                }
                computeCoordinates();
                invalidate();
                mCur = -1;

            }
        }

        // y is flipped so that up is positive, matching getQuadrant. quadrantTouched is cleared
        // on each press.
        int quadrant = getQuadrant(event.getX()- mPointX, mPointY -event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < quadrantTouched.length; i++) {
                quadrantTouched[i] = false;
            }
        }
        quadrantTouched[quadrant] = true;
        mGestureDetector.onTouchEvent(event);
        // Consumes every event so the view keeps getting the rest of the gesture.
        return true;
    }
	private void rotateButtons(double d){
		for(int i=0;i<STONE_COUNT;i++){
			// The compound assignment narrows to the angle's integer type, so fractions of a
			// degree are dropped; one wrap brings results from -360 to 719 back into 0 to 359.
			mStones[i].angle-=d;
			if(mStones[i].angle<0){
				mStones[i].angle+=360;
			}else if(mStones[i].angle>=360){
				mStones[i].angle-=360;
			}
		}
		computeCoordinates();
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitCenter,  mPointX-bitCenter.getWidth()/2, mPointY-bitCenter.getHeight()/2, mPaint);
		for(int i=0;i<STONE_COUNT;i++){
			// While opening, only buttons whose isVisible is set are moved and drawn, and the
			// button being dragged is not moved, so it stays under the finger.
			if(isPlus){
				if(mStones[i].isVisible){
					if(i!=mCur){
						changeCoordinatesPlus(i);
					}
					drawInCenter(canvas, mStones[i]);
				}
			} else{
				changeCoordinatesMinus(i);
				drawInCenter(canvas, mStones[i]);
			}
		}
		// The close image sits 50 px above the bottom edge, the same rectangle that getClose
		// tests.
		canvas.drawBitmap(bitBottomClose,  mPointX-bitBottomClose.getWidth()/2, getMeasuredHeight()-50-bitBottomClose.getHeight(), mPaint);
	}
	// 5. Draw the Item. draw bitmap,and draw text.
	private Bitmap bitBottomClose;
	private Bitmap bitClose;
	private int bitCloseW,bitCloseH;
	Rect dst;
	private void drawInCenter(Canvas mCanvas, BigStone stone) {
		Bitmap _bmp = stone.bitmap;
		String _txt = stone.name;
		float _x=stone.x, _y=stone.y;
        boolean is_show=stone.showClose;
		dst=new Rect();
		// The button bitmap is scaled into a square of side 2*menuRadius centered on the button's
		// point.
		dst.left=(int)(_x-menuRadius);
		dst.right=(int)(_x+menuRadius);
		dst.top=(int)(_y-menuRadius);
		dst.bottom=(int)(_y+menuRadius);
		mCanvas.setDrawFilter(pfd);
		mCanvas.drawBitmap(_bmp, null, dst,mPaint);

		Paint paint=new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(textsize);
		// Treats each character as textsize wide to center the label under the square, with its
		// baseline textsize+20 below it.
		mCanvas.drawText(_txt, dst.left+(menuRadius-(textsize*_txt.length()/2)), dst.bottom+textsize+20, paint);//绘制文字
        if(is_show){
            Rect _close=new Rect();
            // The close badge keeps its own size and sits in the square's top-right corner.
            _close.left=dst.right-bitCloseW;
            _close.right=dst.right;
            _close.top=dst.top;
            _close.bottom=dst.top+bitCloseH;
            mCanvas.setDrawFilter(pfd);
            mCanvas.drawBitmap(bitClose, null, _close,mPaint);
        }

	}
	
	//取得点击或长按点的点是哪个按钮（根据x，y坐标）
	private int getInCircle(int x,int y){
		int _tmpX,_tmpY;
		int _dis;
		for(int i=0;i<STONE_COUNT;i++){
			BigStone _tempStn=mStones[i];
			_tmpX=(int)_tempStn.x;
			_tmpY=(int)_tempStn.y;
			_dis=(x-_tmpX)*(x-_tmpX)+(y-_tmpY)*(y-_tmpY);
			// A point must lie strictly inside menuRadius; if buttons overlap, the lowest index
			// wins.
			if(_dis<menuRadius*menuRadius){
				return i;
			}	
		}
		return -1;
	}
	//判断是否点击了底部关闭按钮
	private boolean getClose(int x,int y){
		// Both ranges are inclusive, matching the rectangle drawn by onDraw.
		if(x>=mPointX-bitBottomClose.getWidth()/2&&x<=mPointX+bitBottomClose.getWidth()/2){
		    if(y>=getMeasuredHeight()-50-bitBottomClose.getHeight()&&y<=getMeasuredHeight()-50){
                return true;
            }
		}
		return false;
	}


	/**
	 * Posts the fling velocity to the handler from a separate thread
	 * while it is still fast enough.
	 */
	private class FlingRunnable implements Runnable {
		private float velocity;

		public FlingRunnable(float velocity) {
			this.velocity = velocity;
		}

		public void run() {
			// Below 200 the chain stops, which ends the fling.
			if ((Math.abs(velocity) >= 200)) {
				Message msg = Message.obtain();
				msg.what = TO_ROTATE_BUTTON;
				msg.obj = velocity;
				handler.sendMessage(msg);
			}
		}
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			int quadrant1 = getQuadrant(e1.getX() - mPointX, mPointY - e1.getY());
			int quadrant2 = getQuadrant(e2.getX() - mPointX, mPointY - e2.getY());
			//若滑动的两个点都在第二象限，且x方向上的速度绝对值<y方向的速度绝对值	向下滑动
			if ((quadrant1 == 2 && quadrant2 == 2 && Math.abs(velocityX) < Math
					.abs(velocityY))
					//若滑动的两个点都在第三象限	  向下滑动
					|| (quadrant1 == 3 && quadrant2 == 3)
					|| (quadrant1 == 1 && quadrant2 == 3)
					|| ((quadrant1 == 4 && quadrant2 == 4 && Math
							.abs(velocityX) > Math.abs(velocityY)))
					|| (quadrant1 == 2 && quadrant2 == 3)
					|| (quadrant1 == 3 && quadrant2 == 2)
					|| (quadrant1 == 3 && quadrant2 == 4)
					|| (quadrant1 == 4 && quadrant2 == 3)
					|| (quadrant1 == 2 && quadrant2 == 4 && quadrantTouched[3])
					|| (quadrant1 == 4 && quadrant2 == 2 && quadrantTouched[3])) {
				new Thread(new FlingRunnable(velocityX + velocityY)).start();
			} else {//向上滑动
				new Thread(new FlingRunnable(-(velocityX + velocityY))).start();
			}
            return true;
		}
		
		@Override
        public boolean onSingleTapUp(MotionEvent e) {
            int _tmp=getInCircle((int)e.getX(), (int)e.getY());
            if(_tmp!=-1){
                if(mListener!=null){
                    mListener.onSingleTapUp(_tmp);
                }
                return true;
            }else{
                //点击了关闭按钮
                if(getClose((int)e.getX(), (int)e.getY())){
                    if(mListener!=null){
                        // A tap on the close image starts the collapse only when a listener is
                        // set; clearing closedSent lets id 6 be sent again.
                        closedSent = false;
                        isPlus = false;
                        invalidate();
                    }
                    return true;
                }else{
                    //将所有都设置为不显示
                    for(int i=0;i<STONE_COUNT;i++){
                        // A tap on neither a button nor the close image hides every close badge
                        // and leaves the tap unconsumed.
                        mStones[i].showClose=false;
                        invalidate();
                    }
                    return false;
                }
            }
        }

        @Override
		public void onLongPress(MotionEvent e) {
			int _tmp = getInCircle((int) e.getX(), (int) e.getY());
			if (_tmp != -1) {
				if (mListener != null) {
					// Only buttons renamed by setMenu and not already showing a badge are
					// reported; the badge then shows until a tap elsewhere.
					if (!"添加".equals(mStones[_tmp].name)&&!mStones[_tmp].isShowClose()) {
						mListener.onLongPress(_tmp);
						mStones[_tmp].showClose = true;
						invalidate();
					}
				}
			}
		}
	}

	private static int getQuadrant(double x, double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	private static final int TO_ROTATE_BUTTON = 0;
	/**
	 * Created on the thread that builds the view, so rotations from the worker threads run on that
	 * thread's looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_ROTATE_BUTTON:
				// The velocity arrives as a boxed Float and is read back through its text form.
				float v=Float.parseFloat(msg.obj.toString());
				// Each step rotates by v/75 degrees and passes v/1.0666 to the next step; starting
				// at 1500 it rotates 20 degrees first, and after 32 steps the velocity drops below
				// 200.
				rotateButtons(v/75);
				FlingRunnable mFling = new FlingRunnable(v/ 1.0666f);
				new Thread(mFling).start();
				break;
			default:
				break;
			}
		}
	};
	
	public interface onRoundSpinViewListener{
        void onSingleTapUp(int id);
		void onLongPress(int id);
	}
	
	public void setOnRoundSpinViewListener(onRoundSpinViewListener listener){
		mListener=listener;
	}

	/**
	 * Returns the view's own array, so changes to its buttons change what the view draws.
	 */
	public BigStone[] getMStones() {
		return mStones;
	}

    /**
     * position must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setMenu(int position,Bitmap bitmap,String string){
        mStones[position].bitmap=bitmap;
        mStones[position].name=string;
        invalidate();
    }

    public void setMenu(int position,Bitmap bitmap,String string,boolean isShow){
        mStones[position].bitmap=bitmap;
        mStones[position].name=string;
        mStones[position].showClose=isShow;
        invalidate();
    }
}
