package com.talrolia.intelligenceportal.utils.city.hotline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Calls a service hotline: opens the dialler with the number filled in, so the user places the
 * call. The hotline's name is kept as the last one called.
 */
public class HotLineUtil {

    private final Context context;
    private String lastCalledName;

    public HotLineUtil(Context context) {
        this.context = context;
    }

    public void call(String name, String number, Activity activity) {
        if (number == null || number.trim().length() == 0) {
            return;
        }
        lastCalledName = name;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (activity != null ? activity : context).startActivity(intent);
    }

    public String getLastCalledName() {
        return lastCalledName;
    }
}
