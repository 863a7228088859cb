/*
 * Replaces the system input method with an on-screen ID-card keyboard view inside an Activity. The
 * constructor binds the keyboard layout to the Activity's keyboard view and installs the key
 * listener. addIdcEditText suppresses the system keyboard for a field and hooks touch and focus so
 * that showKeyboard runs. showKeyboard records the field in ed, which onKey later edits at its
 * selection, and slides the keyboard up. updatePadding grows a padding view and scrolls its parent
 * when the field's bottom would fall below the keyboard's top, and hideKeyboard removes that
 * padding and hides the view, optionally with a slide-down.
 */
package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrolia.intelligenceportal_jiangning.R;

import java.lang.reflect.Method;

public class IdcKeyboardUtil {
	
	private IdcKeyboard keyboradIdentityCard;   //自定义键盘类
	private IdcKeyboardView keyboardView;             //自定义键盘View
	/**
	 * Spacer whose height is set to the overlap between field and keyboard; its parent must be a
	 * ViewGroup, since showPadding and hidePadding cast it and scroll it.
	 */
	private View keyboardPadding;
	private Activity myActivity;
	/**
	 * The field the keyboard currently edits, replaced on each showKeyboard call.
	 */
	private EditText ed;
	/**
	 * Created lazily on the first showKeyboard and then shared by every field handed to
	 * showKeyboard.
	 */
	private View.OnLayoutChangeListener layoutListener;

	/**
	 * Must run after the Activity's content holds views with ids keyboard_view and
	 * keyboard_padding; otherwise findViewById returns null and setKeyboard throws.
	 */
	public IdcKeyboardUtil(Activity ac) {
		myActivity = ac;
		keyboradIdentityCard = new IdcKeyboard(myActivity, R.xml.indentitycard_keyboard);   //载入自定义键盘的xml布局文件
		keyboardView = (IdcKeyboardView) myActivity.findViewById(R.id.keyboard_view);       //获得自定义键盘View组件
		keyboardPadding = myActivity.findViewById(R.id.keyboard_padding);
		keyboardView.setKeyboard(keyboradIdentityCard);              //把键盘加载到键盘View
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);                 //监听键盘行为（各种按键消息通知）
	}

	/*
	 * 隐藏系统键盘
	 */
	@SuppressLint("NewApi")
	public void disableSysKeyboard(EditText ed) {
		try {
			int currentVersion = android.os.Build.VERSION.SDK_INT;
			// On API level 10 and below the field's input type is cleared. Newer levels keep the
			// input type, hide the soft input at window level, and turn off showing it on focus
			// through reflection.
			if (currentVersion <= 10) {
				ed.setInputType(InputType.TYPE_NULL);
			} else {
				myActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				Class<EditText> cls = EditText.class;
				Method method;
				try {
					// The method name is chosen by API level. Any lookup or invoke failure is only
					// printed, leaving just the window-level hidden mode in effect.
					if (Build.VERSION.SDK_INT >= 16) {
						method = cls.getMethod("setShowSoftInputOnFocus",
								boolean.class);
					} else {
						method = cls.getMethod("setSoftInputShownOnFocus",
								boolean.class);
					}

					method.setAccessible(true);
					method.invoke(ed, false);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Judged by visibility alone, so during an animated hide this still returns true until the
	 * slide-down ends.
	 */
	public boolean isIdcKeyboardShowing() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Makes the spacer i pixels tall and scrolls its parent by i relative to its current scroll,
	 * moving the content up by that amount.
	 */
	protected void showPadding(int i) {
		keyboardPadding.getLayoutParams().height = i;
		keyboardPadding.setVisibility(View.VISIBLE);

		ViewGroup vg = (ViewGroup) keyboardPadding.getParent();
		vg.scrollBy(0, i);
		
	}

	/**
	 * Acts only while the spacer is visible, and scrolls the parent back to its origin rather than
	 * undoing a single showPadding.
	 */
	protected void hidePadding() {
		if (keyboardPadding.getVisibility() == View.VISIBLE) {
			keyboardPadding.setVisibility(View.GONE);
			
			ViewGroup vg = (ViewGroup) keyboardPadding.getParent();
			vg.scrollTo(0, 0);
		}
	}

	/**
	 * 添加该键盘的EditText
	 */
	public void addIdcEditText(final EditText editText) {
		this.disableSysKeyboard(editText);
		
         // Returning true consumes the touch, so the EditText's own tap handling (caret placement,
         // selection) does not run; the caret is moved to the end instead.
         editText.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard((EditText) v);
               if(editText.getText().toString().length()>0){
                   editText.setSelection(editText.getText().length());
               }
				return true;
			}
		});

		 // Installed only when the field has no focus listener yet; showKeyboard replaces it on
		 // every call anyway.
		 if(editText.getOnFocusChangeListener()==null)
         editText.setOnFocusChangeListener(new View.OnFocusChangeListener() { 
              @Override 
              public void onFocusChange(View v, boolean hasFocus) { 
                       if(hasFocus&&keyboardView.getVisibility() != View.VISIBLE) { 
                           showKeyboard((EditText)v); 
                       } 
              } 
         }); 
		}
	
	/*
	 *  如果当前需要的位置 超出了 keyboardView 的位置， 就更新 Padding
	 */
	protected void updatePadding(EditText et) {
		int[] location = new int[2];
		et.getLocationInWindow(location);

		int[] klocation = new int[2];
		keyboardView.getLocationInWindow(klocation);

		// The keyboard top is taken as root height minus keyboard height, i.e. the keyboard is
		// assumed to sit at the bottom of the root view.
		int rootH = keyboardView.getRootView().getHeight();

		int kbot = rootH - keyboardView.getHeight();

		// Example: root 1920 and keyboard 600 give kbot 1320; a field at y 1200 that is 200 tall
		// ends at 1400, so 80 pixels of padding are shown.
		if (kbot < location[1] + et.getHeight()) {
			showPadding(location[1] + et.getHeight() - kbot);
		}
	}
	
	public void showKeyboard(final EditText v){
        hideSysKeyBoard();
        // If the field loses focus while it is still ed, the keyboard hides without animation; in
        // every other case the keyboard is shown again if it is not visible.
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() { 
            @Override 
            public void onFocusChange(View view, boolean hasFocus) { 
                     if(!hasFocus && ed.equals(view)){
                         hideKeyboard(false);
                     } else{
                         if(keyboardView.getVisibility() != View.VISIBLE){
                             showKeyboard(v);
                         }
                     }
            } 
       }); 
		
        // ed must be assigned before updatePadding runs and before any key arrives, because onKey
        // reads the text and the selection from ed. Each field holds the one shared layout
        // listener, and it only acts while its view is still the current field.
        ed = v;
		if (layoutListener == null) layoutListener = new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(final View v, int arg1, int arg2, int arg3, int arg4,
					int arg5, int arg6, int arg7, int arg8) {
				// The padding check waits 200 ms, the same length as the slide animations, and is
				// skipped if another field has become ed or the keyboard is hidden by then.
				ed.getHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
			            if (v.equals(ed)){
                            if (keyboardView.getVisibility() == View.VISIBLE) {
                                updatePadding(ed);
                            }
                        }
					}
				}, 200);
			}
		};
		// Removing first means a field shown repeatedly still holds the listener only once.
		ed.removeOnLayoutChangeListener(layoutListener);
		ed.addOnLayoutChangeListener(layoutListener);
		updatePadding(v);


		int visibility = keyboardView.getVisibility();
		// 如果当前键盘visibility 不是Visible则进行回调
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
			// Starts one keyboard height below its place and slides up; fillAfter false leaves the
			// view at its layout position when the animation ends.
			TranslateAnimation tAnimate = new TranslateAnimation(0, 0,
					keyboardView.getHeight(), 0);
			tAnimate.setFillAfter(false);
			tAnimate.setDuration(200);
			keyboardView.startAnimation(tAnimate);// 开启动画
		}
		
		
		// Focus is requested last, after the new focus listener is in place, so that listener sees
		// the change.
		ed.requestFocus();
		ed.requestFocusFromTouch();
	}
	
	/**
	 * Only onKey changes anything; the other callbacks just print.
	 */
	private IdcKeyboardView.OnKeyboardActionListener listener = new IdcKeyboardView.OnKeyboardActionListener() {

		@Override
		public void swipeUp() {
			 System.out.println("---swipeUp---");
		}

		@Override
		public void swipeRight() {
			 System.out.println("---swipeRight---");
		}

		@Override
		public void swipeLeft() {
			 System.out.println("---swipeLeft---");
		}

		@Override
		public void swipeDown() {
			 System.out.println("---swipeDown---");
		}

		@Override
		public void onText(CharSequence text) {
			 System.out.println("---onText---"+text);
		}

		@Override
		public void onRelease(int arg0) {
			 System.out.println("---onRelease---"+arg0);
		}

		@Override
		public void onPress(int arg0) {
			 System.out.println("---onPress---"+arg0);
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			//输入键盘值
			//判断隐藏键盘
			//判断删除
			 System.out.println("---onkey---"+primaryCode+"||"+keyCodes.length);
			   Editable editable = ed.getText();
		        // Keys act at the selection start only, so a selected range is not replaced: text
		        // is inserted at its start, and delete removes the character before it.
		        int start = ed.getSelectionStart();
		        if (primaryCode == Keyboard.KEYCODE_CANCEL) {   // 回车键--隐藏软键盘
		            hideKeyboard(true);
		        } else if (primaryCode == Keyboard.KEYCODE_DONE) {  // 完成键盘回车--隐藏软键盘
		            hideKeyboard(true);
		        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {    // 回退--删除字符
		            if (editable != null && editable.length() > 0) {
		                // Delete with the caret at position 0 does nothing.
		                if (start > 0) {
		                    editable.delete(start - 1, start);
		                }
		            }
		        } else {    // 输入键盘值
		            // The key code itself is inserted as a character, e.g. code 88 inserts 'X'.
		            editable.insert(start, Character.toString((char) primaryCode));
		            Log.i("YUNCUNCHU", ((char) primaryCode) + "|||" + Character.toString((char) primaryCode));
		            
		        }
		}
	};
	
	/**
	 * The padding is removed at once even when b asks for animation. b true slides the view down
	 * one keyboard height and makes it INVISIBLE when the slide ends; false hides it immediately.
	 * If the view is not visible, only the padding step runs.
	 */
	public void hideKeyboard(boolean b) {
		int visibility = keyboardView.getVisibility();
		hidePadding();
		
		if (visibility == View.VISIBLE) {
			if (b) {
				TranslateAnimation tAnimate = new TranslateAnimation(0, 0, 0,
						keyboardView.getHeight());
				tAnimate.setDuration(200);
				tAnimate.setFillAfter(false);
				keyboardView.startAnimation(tAnimate);// 开启动画
				// Setting the listener after startAnimation still catches the end, because the
				// animation runs on later frames.
				tAnimate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						IdcKeyboardUtil.this.keyboardView.setVisibility(View.INVISIBLE);

					}
				});
			} else {
				keyboardView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
    * 隐藏系统键盘
    */
	public void hideSysKeyBoard() {
		// HIDE_NOT_ALWAYS leaves a system keyboard open if it was shown with SHOW_FORCED.
		android.view.inputmethod.InputMethodManager inputMgr = (InputMethodManager) myActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(myActivity.getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
}
