/*
 * Collects small app actions: sharing, feedback, bar-code pay start and stop, opening a grid or
 * password check, scan instructions and reading flags. The methods pull shared state from
 * IpApplication, NewMainActivity's instance, stored settings or the user data dictionary, and the
 * class keeps no fields of its own.
 */
package com.talrolia.intelligenceportal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_extends.PasswordVerifyActivity;

public class InvokeMethod {


    public void share() {
        ShareUtil.getInstance().shareAppOper(NewMainActivity.getInstance(),"jia");
    }

    public void feedBack() {
        IntentActivityUtil.getInstance(NewMainActivity.getInstance()).intentFeekback();
    }

    public void startBarCodePay() {
        IpApplication.getInstance().startBarCodePay();
    }

    public void stopBarCodePay() {
        IpApplication.getInstance().stopBarCodePay();
    }

    public void openGridInput(Activity activity ,int resqusetCode) {
        // VerifyType chooses the check. 1 opens GridInputActivity and 0 opens
        // PasswordVerifyActivity; both are flagged onlyVerify and started for a result under the
        // caller's request code. Any other value opens nothing.
        String VerifyType = (String) SettingSharedPreferUtil.getParam(IpApplication.getInstance(), "String", "VerifyType");
        String isGrid = (String) SettingSharedPreferUtil.getParam(IpApplication.getInstance(), "String", "isGrid");
        if (VerifyType.equals("1")) {
            Intent grid = new Intent(activity, GridInputActivity.class);
            grid.putExtra("onlyVerify", true);
            activity.startActivityForResult(grid,resqusetCode);
        } else if (VerifyType.equals("0")) {
            Intent grid = new Intent(activity, PasswordVerifyActivity.class);
            grid.putExtra("onlyVerify", true);
            activity.startActivityForResult(grid,resqusetCode);
        }
    }


    public boolean isBack() {
        // Read-and-clear: a true flag is reported once, and later calls return false until
        // IpApplication.isBack is set again.
        boolean back = IpApplication.isBack;
        IpApplication.isBack = false;
        return back;
    }

    public boolean isFromBack() {
        return ConstRegister.From_Back;
    }

    public boolean shouldOpenGridInput(String key) {
        boolean shouldOpen = false;
        DataDictionary dataDictionary = DataDictionary.newInstance(IpApplication.getInstance());
        // Only the keys bacode and citycard are known, and each returns true only when its
        // dictionary entry is exactly "0". The constant-first equals keeps a missing entry false.
        // Example: havegrid_citycard = "0" with key citycard gives true; any other key gives
        // false.
        if (key.equals("bacode")) {
            String codeGrid = dataDictionary.getDataDictionaryUser("havegrid_barcode");
            if ("0".equals(codeGrid)) {
                shouldOpen = true;
            }
        } else if (key.equals("citycard")) {
            String isOpenGridWhenPay = dataDictionary.getDataDictionaryUser("havegrid_citycard");
            if ("0".equals(isOpenGridWhenPay)) {
                shouldOpen = true;
            }
        }
        return shouldOpen;
    }

    public boolean hasScanInstructions() {
        // True only when scan_instruction is configured with a non-empty value;
        // openScanInstructions repeats the same test before opening it.
        return IpApplication.configMap.containsKey("scan_instruction")
                && !"".equals(IpApplication.configMap.get("scan_instruction").getValue());
    }

    public void openScanInstructions(Context context) {
        if (IpApplication.configMap.containsKey("scan_instruction")
                && !"".equals(IpApplication.configMap.get("scan_instruction").getValue())) {
            String scanInstructionUrl = IpApplication.configMap.get("scan_instruction").getValue();
            // Opens the configured URL in the in-app web page with the title 使用说明 and an empty
            // key.
            Intent intent = new Intent(context, MoudleWebActivity.class);
            intent.putExtra("url", scanInstructionUrl);
            intent.putExtra("title", "使用说明");
            intent.putExtra("key", "");
            context.startActivity(intent);
        }
    }

}
