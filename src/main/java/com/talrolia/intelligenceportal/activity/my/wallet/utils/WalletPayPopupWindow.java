/*
 * Builds the wallet popups: a payment panel and two reset panels that each have six password dots
 * and a number-pad grid, plus two login panels that each have a password field. Results go back to
 * the caller only through the Handler it supplies: what codes 0, 1, 10 and 11, with the entered
 * text in obj for codes 1 and 11. The digit slots and dot views are fields of the instance.
 * showPas resets them every time a keypad popup is built, so the popup built last owns them.
 * editPassword works the same way for the login popups.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.activity.my.wallet.adapter.KeyBoardAdapter;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

public class WalletPayPopupWindow {
    /**
     * The dots of the keypad popup built last. A dot is visible exactly when its slot in pasStr is
     * filled.
     */
    private ImageView[]imgView=new ImageView[6];
    /**
     * One digit per slot, and "" marks an empty slot. Slots fill from the left and are cleared
     * from the right.
     */
    private String[] pasStr=new String[6];
    private Context mContext;
    private Handler MHandler;
    /**
     * The number of password slots. It is used as the loop bound over both arrays of length 6, so
     * it must not exceed 6.
     */
    int num=6;
    private static WalletPayPopupWindow walletPayPopupWindow;
    private EditText editPassword;

    public WalletPayPopupWindow(Context context, Handler MHandler){
        this.mContext=context;
        this.MHandler=MHandler;
    }
    /**
     * Each call makes a new instance and stores it in the static field. No state is shared with
     * instances made earlier.
     */
    public static WalletPayPopupWindow getInstance(Context context, Handler MHandler){
        walletPayPopupWindow=new WalletPayPopupWindow(context,MHandler);
        return walletPayPopupWindow;
    }
    /**
     * Returns the popup without showing it, so the caller must display it. The money string is
     * shown after a currency sign, exactly as passed.
     */
    public PopupWindow showWindow(final String money) {

        final View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_pasandkey, null);
        LinearLayout linearPas = (LinearLayout) view.findViewById(R.id.linearPas);
        TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
        textMoney.setText("¥"+money);
        GridView gridView = (GridView) view.findViewById(com.galtaria.webserver.R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // This resets all six slots to empty, so each new popup starts with no digits entered.
        showPas(linearPas);
        showKey(gridView);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setContentView(view); // 主视图
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置popmenu的宽度
        // This replaces the MATCH_PARENT height given to the constructor, so the window is only as
        // tall as its content.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设为焦点
        popupWindow.setAnimationStyle(R.style.mystyle);// 进出效果
        ColorDrawable cd = new ColorDrawable(0xb0000000); // 背景色
        popupWindow.setBackgroundDrawable(cd);
        // Handles taps above the panel. y is measured in the root view, and a release above the
        // top edge of pop_layout dismisses the popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                // Every touch on the root is consumed, including taps inside the panel area that
                // land on the root itself.
                return true;
            }
        });
        ImageView imgClose= (ImageView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView textForPas= (TextView) view.findViewById(R.id.textForPas);
        textForPas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends code 0 and leaves the popup open, so the handler decides what happens
                // next.
                MHandler.sendEmptyMessage(0);
            }
        });
        return popupWindow;
    }
    /**
     * The pad's cells come from KeyUtils.getList(). A tap looks the key up again in that list by
     * position, so both lists must give the keys in the same order.
     */
    private void showKey(GridView gridView) {
        KeyBoardAdapter keyBoardAdapter=new KeyBoardAdapter(mContext,KeyUtils.getList());
        gridView.setAdapter(keyBoardAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos becomes the first empty slot, or -1 when all six are full. For example,
                // after the digits 1, 2, 3 the slots are 1,2,3,"","","" and pos is 3.
                int pos=-1;
                for(int i=0;i<num;i++){
                    if("".equals(pasStr[i])){
                        pos=i;
                        break;
                    }
                }
                switch (KeyUtils.getList().get(position).getId()){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Once the last slot is filled, further digits are ignored until a delete
                        // clears a slot.
                        if(!"".equals(pasStr[num-1])){
                            return;
                        }
                        if(pos!=-1){
                            pasStr[pos] = KeyUtils.getList().get(position).getStr();
                            imgView[pos].setVisibility(View.VISIBLE);
                        }

                        break;
                    // Delete clears the slot just before the first empty one. With the slots 1,2,3
                    // it clears index 2. When all six are full it clears index 5, and when none is
                    // filled (pos 0) it does nothing.
                    case 10://删除
                        if(pos==-1){
                            pasStr[num-1]="";
                            imgView[num-1].setVisibility(View.GONE);
                        }else{
                            if(pos!=0){
                                pasStr[pos - 1] = "";
                                imgView[pos - 1].setVisibility(View.GONE);
                            }
                        }

                        break;
                }
                // This runs after every tap. Only when the last slot is filled are the six digits
                // joined in order, for example "123456", and posted as code 1. Any id not handled
                // by the switch, such as 11, leaves the slots as they are.
                String psw="";
                if(!"".equals(pasStr[num-1])){
                    for(int i=0;i<num;i++){
                        psw=psw+pasStr[i];
                    }
                    Message message = MHandler.obtainMessage();
                    message.obj=psw;
                    message.what=1;
                    message.sendToTarget();
                }
            }
        });
    }

    /**
     * Adds num dot views to the container and points imgView at them. The earlier popup's dots are
     * no longer tracked after this call.
     */
    private void showPas(LinearLayout linearPas) {
        for(int i=0;i<num;i++){
            View pasview=LayoutInflater.from(mContext).inflate(R.layout.wallet_pasview,null);
            ImageView imgDot= (ImageView) pasview.findViewById(R.id.imgDot);
            pasStr[i]="";
            imgView[i]=imgDot;
            linearPas.addView(pasview);
        }
    }

    /**
     * A reset panel that works like showWindow but shows no amount. btnForget closes the popup and
     * then sends code 10. Cancel and outside taps only close it.
     */
    public PopupWindow getPopuReset() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_popwindow_reset, null);
        LinearLayout linearPas = (LinearLayout) view.findViewById(R.id.linearPas);

        GridView gridView = (GridView) view.findViewById(com.galtaria.webserver.R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        showPas(linearPas);
        showKey(gridView);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setContentView(view); // 主视图
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置popmenu的宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设为焦点
        popupWindow.setAnimationStyle(R.style.mystyle);// 进出效果
        ColorDrawable cd = new ColorDrawable(0xb0000000); // 背景色
        popupWindow.setBackgroundDrawable(cd);
        // Lets the window resize when a soft keyboard shows up.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        Button btnCancel= (Button) view.findViewById(R.id.btnCancel);
        Button btnForget= (Button) view.findViewById(R.id.btnForget);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MHandler.sendEmptyMessage(10);
            }
        });
        return popupWindow;
    }
    /**
     * Same panel, but closing it can also finish the host Activity. For that, mContext must be an
     * Activity or the casts below fail.
     */
    public PopupWindow getPopuReset(final boolean isPaySec) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_popwindow_reset, null);
        LinearLayout linearPas = (LinearLayout) view.findViewById(R.id.linearPas);

        GridView gridView = (GridView) view.findViewById(com.galtaria.webserver.R.id.gridView);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        showPas(linearPas);
        showKey(gridView);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setContentView(view); // 主视图
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置popmenu的宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设为焦点
        popupWindow.setAnimationStyle(R.style.mystyle);// 进出效果
        ColorDrawable cd = new ColorDrawable(0xb0000000); // 背景色
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                        // With isPaySec set, an outside tap finishes the Activity right here. The
                        // dismiss listener below can then finish it once more.
                        if(isPaySec){
                            ((Activity)mContext).finish();
                        }
                    }
                }
                return true;
            }
        });
        Button btnCancel= (Button) view.findViewById(R.id.btnCancel);
        Button btnForget= (Button) view.findViewById(R.id.btnForget);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if(isPaySec){
                    ((Activity)mContext).finish();
                }
            }
        });
        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first is what keeps the dismiss listener from finishing the
                // Activity. Forget is the only path in this method that does so.
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                MHandler.sendEmptyMessage(10);
            }
        });
        // Finishes the Activity whenever the popup is still focusable at dismissal. That covers
        // every close except through btnForget, whatever isPaySec is.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(popupWindow.isFocusable()){
                    ((Activity)mContext).finish();
                }
            }
        });
        return popupWindow;
    }

    /**
     * A login-password panel. btnOk leaves the popup open, and the handler gets the text as code
     * 11. Closing the popup finishes the Activity (mContext must be one) unless the caller clears
     * focus first.
     */
    public PopupWindow getPopupLogin(final boolean isLogin) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_popwindow_loginpas, null);
        editPassword = (EditText) view.findViewById(R.id.editPassword);
        Button btnCancel= (Button) view.findViewById(R.id.btnCancel);
        Button btnOk= (Button) view.findViewById(R.id.btnOk);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setContentView(view); // 主视图
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置popmenu的宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设为焦点
        popupWindow.setAnimationStyle(R.style.mystyle);// 进出效果
        ColorDrawable cd = new ColorDrawable(0xb0000000); // 背景色
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Asks for the soft keyboard after a delay, so the field can receive input once the popup
        // is up.
        showSoft(editPassword);
        editPassword.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                        if(isLogin){
                            ((Activity)mContext).finish();
                        }
                    }
                }
                return true;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                if(isLogin){
                    ((Activity)mContext).finish();
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank field only shows a toast and sends nothing. Whitespace counts as text.
                if(editPassword.getText()!=null&&!"".equals(editPassword.getText().toString())){
                    Message message = MHandler.obtainMessage();
                    message.obj=editPassword.getText().toString();
                    message.what= 11;
                    message.sendToTarget();
                }else{
                    ToastUtils.makeText(mContext,mContext.getResources().getString(R.string.login_password_notnull),Toast.LENGTH_LONG).show();
                }
            }
        });
        // Nothing in this method clears focus, so every dismissal reaches finish() unless the
        // caller calls setFocusable(false) on the returned popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(popupWindow.isFocusable()){
                    ((Activity)mContext).finish();
                }
            }
        });
        return popupWindow;
    }
    /**
     * Same login panel as the overload above, with no dismiss listener, so closing it never
     * finishes the Activity.
     */
    public PopupWindow getPopupLogin() {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_popwindow_loginpas, null);
        editPassword = (EditText) view.findViewById(R.id.editPassword);
        Button btnCancel= (Button) view.findViewById(R.id.btnCancel);
        Button btnOk= (Button) view.findViewById(R.id.btnOk);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setContentView(view); // 主视图
        popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT); // 设置popmenu的宽度
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设为焦点
        popupWindow.setAnimationStyle(R.style.mystyle);// 进出效果
        ColorDrawable cd = new ColorDrawable(0xb0000000); // 背景色
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoft(editPassword);
        editPassword.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(editPassword.getText()!=null&&!"".equals(editPassword.getText().toString())){
                    Message message = MHandler.obtainMessage();
                    message.obj=editPassword.getText().toString();
                    message.what= 11;
                    message.sendToTarget();
                }else{
                    ToastUtils.makeText(mContext,mContext.getResources().getString(R.string.login_password_notnull),Toast.LENGTH_LONG).show();
                }
            }
        });
        return popupWindow;
    }
    /**
     * Schedules the keyboard request 500 ms later on a Handler bound to the calling thread's
     * Looper, which gives the popup time to appear.
     */
    private void showSoft(final View view) {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示软键盘  
                imm.showSoftInput(view, 0);
            }
        },500);
    }

    /**
     * 清空登录POP窗的输入框
     */
    public void clearLoginEditText(){
       // editPassword is set only once a login popup has been built. Before that, this call does
       // nothing.
       if(editPassword!=null){
           editPassword.setText(null);
       }
    }

    /**
     * 获取登录POP窗输入框的内容
     */
    public String getLoginEditText(){
        // Returns "" if no login popup has been built yet. Otherwise it reads the field of the one
        // built last.
        if(editPassword!=null){
            return editPassword.getText().toString();
        }
        return "";
    }
    /**
     * password must not be null when a field exists, because its length places the cursor at the
     * end.
     */
    public void setLoginEditText(String password){
        if(editPassword!=null){
            editPassword.setText(password);
            editPassword.setSelection(password.length());
        }
    }

    /**
     * Empties all six slots and hides their dots. It needs a keypad popup built first, because
     * imgView holds nulls until showPas runs.
     */
    public void clearResetInfo() {
        for(int i=0;i<num;i++){
                pasStr[i] = "";
                imgView[i].setVisibility(View.GONE);
            }
    }
}
