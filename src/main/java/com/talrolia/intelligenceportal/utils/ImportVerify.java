/*
 * Decides whether a home-page function must pass gesture or numeric password verification, using
 * the ISVERIFICATION value kept for it in IpApplication.moduleMap. When verification applies,
 * ConstRegister.blnShowGrid is set and, if ConstRegister.From_Back is true, showVerify starts
 * PasswordVerifyActivity or GridInputActivity. The overloads taking sendHandle pass it to the
 * screen as verifyId, or, when no screen is started, send it straight to the application's verify
 * handler so the caller can go on.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal_extends.PasswordVerifyActivity;

/**
 * 用于首页某些功能控制是否需要手势验证
 *
 */
public class ImportVerify {
    private static ImportVerify importVerify;
    private Context mContext;
    public ImportVerify(Context context){
        mContext = context;
    }
    /**
     * Builds a new object on every call and replaces the static field, so each caller gets its own
     * context.
     */
    public static ImportVerify getInstance(Context context){
        importVerify = new ImportVerify(context);
        return importVerify;
    }
    /**
     *  isShowVerify  是否判断手势验证 flag-true:先判断再弹出手势验证
     */
    public void isShowVerify(boolean falg,String str_function){
        if (IpApplication.moduleMap.get(str_function) != null) {
            // With flag true, any value other than "1" (null included) requires verification; with
            // flag false, only exactly "0" does.
            if ((falg && !"1".equals(IpApplication.moduleMap.get(str_function).getISVERIFICATION())) || (!falg && "0".equals(IpApplication.moduleMap.get(str_function).getISVERIFICATION()))) {
                ConstRegister.blnShowGrid = true;
                // When From_Back is false only the flag is set and no screen opens.
                if(ConstRegister.From_Back){
                    showVerify();
                }
            }
        }

    }

    /**
     *  isShowVerify  是否判断手势验证 flag-true:先判断再弹出手势验证
     */
    public void isShowVerify(boolean falg,String str_function,int sendHandle){
        if (IpApplication.moduleMap.get(str_function) != null) {
            if ((falg && !"1".equals(IpApplication.moduleMap.get(str_function).getISVERIFICATION())) || (!falg && "0".equals(IpApplication.moduleMap.get(str_function).getISVERIFICATION()))) {
                ConstRegister.blnShowGrid = true;
                if(ConstRegister.From_Back){
                    showVerify(sendHandle);
                }else{
                    // Every path that does not open a verification screen sends sendHandle at
                    // once, including the case at 448 where the function has no module entry.
                    IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(sendHandle);
                }
            }else{
                IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(sendHandle);
            }
        }else{
            IpApplication.getInstance().getVerifyHandler().sendEmptyMessage(sendHandle);
        }

    }

    /**
     *     是否需要手势验证
     *     @param str 是否开启  0:开启  1：不开启*/
    public void isShowVerify(String str){
        // "0" means verification is on; any other value, null included, does nothing.
        if("0".equals(str) ) {
            ConstRegister.blnShowGrid = true;
            if(ConstRegister.From_Back){
                showVerify();
            }
        }
    }

    /**
     *     弹出手势密码或则数字密码框
     * */
    public void showVerify(){
        String isgrid = (String) SettingSharedPreferUtil.getParam(mContext, "String", "isGrid");
        String VerifyType = (String) SettingSharedPreferUtil.getParam(mContext, "String", "VerifyType");
        // Preferences are kept per logged-in user, so the saved grid password is looked up under
        // that user's file.
        SharedPreferences settedParams = mContext.getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
        // "0" opens the password screen; "1" or no saved grid password opens grid input; any other
        // type with a saved grid password opens nothing.
        if(VerifyType.equals("0")){
                Intent inPassword=new Intent(mContext, PasswordVerifyActivity.class);
                mContext.startActivity(inPassword);

        }else if(VerifyType.equals("1")||GridStringUtil.isEmpty(settedParams.getString(
                "gridpassword", ""))){
                Intent intent=new Intent(mContext, GridInputActivity.class);
                intent.putExtra("isBack", "1");
                intent.putExtra("isNeedLoginPre", "1");
                mContext.startActivity(intent);
        }

    }

    /**
     *     弹出手势密码或则数字密码框  sendHandle 发送消息对比值
     * */
    public void showVerify(int sendHandle){
        String isgrid = (String) SettingSharedPreferUtil.getParam(mContext, "String", "isGrid");
        String VerifyType = (String) SettingSharedPreferUtil.getParam(mContext, "String", "VerifyType");
        SharedPreferences settedParams = mContext.getSharedPreferences("setting_date_"+IpApplication.getInstance().getSessionLoginName(), Context.MODE_PRIVATE);
        // Unlike the no-argument version, a missing grid password leads to the password screen
        // here even when VerifyType is "1".
        if(VerifyType.equals("0")||GridStringUtil.isEmpty(settedParams.getString(
                "gridpassword", ""))){
                Intent inPassword = new Intent(mContext, PasswordVerifyActivity.class);
                inPassword.putExtra("verifyId", sendHandle);
                mContext.startActivity(inPassword);
        }else if(VerifyType.equals("1")){
                Intent intent = new Intent(mContext, GridInputActivity.class);
                intent.putExtra("isBack", "1");
                intent.putExtra("isNeedLoginPre", "1");
                intent.putExtra("verifyId", sendHandle);
                mContext.startActivity(intent);
        }

    }
}
