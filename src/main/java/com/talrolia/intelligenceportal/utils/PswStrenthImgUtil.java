/*
 * Shows a 20dp strength icon at the right end of a password EditText. The constructor puts the
 * empty-state icon in place. setDrawable must be called once to attach a TextWatcher, which rates
 * the text on every change with PassWordUtil.getStrenth and swaps the icon through setImage.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talrolia.intelligenceportal_jiangning.R;

/**
 *  用于密码强度验证，并在不同强度下改变EditText右侧的图片
 */

public class PswStrenthImgUtil {

    /**
     * These are compared against getStrenth results, and any result other than 0 or 1 is treated
     * as strong.
     */
    private static final int WEEK = 0 ;
    private static final int MEDIUM = 1 ;
    private static final int STRONG = 2 ;
    private Context mContext;
    private EditText medittext;

    public PswStrenthImgUtil(Context context,EditText medittext){

        this.mContext = context;
        this.medittext = medittext;
        setImage(R.drawable.mmqdd);
    }

    public void setDrawable(){

        medittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or null text is not rated and goes back to the constructor's icon.
                if(null != s && s.length() != 0){
                    if(PassWordUtil.getStrenth(s.toString()) == WEEK){
                        setImage(R.drawable.mmqdc);
                    }else if(PassWordUtil.getStrenth(s.toString()) == MEDIUM){
                        setImage(R.drawable.mmqdb);
                    }else{
                        setImage(R.drawable.mmqda);
                    }
                }else{
                    setImage(R.drawable.mmqdd);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void setImage(int redImg) {
        Drawable toggle = mContext.getResources().getDrawable(redImg);
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set
        // first; without them the icon would have zero size.
        toggle.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        medittext.setCompoundDrawables(null,null,toggle,null);

    }
}
