// Stands in for the Bestpay (翼支付) SDK's PaymentTask (not on Maven Central). pay() checks that the
// order carries an order number and starts the Bestpay app when one is installed, otherwise the
// SDK's H5 cashier (com.galtaria.webserver.BestpayH5Activity), which answers unpaid; both for
// request code 1000, as the callers expect.
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galtaria.webserver.BestpayH5Activity;

import java.util.Hashtable;

public class PaymentTask {

    public static final int REQUEST_CODE = 1000;
    private static final String BESTPAY_PACKAGE = "com.chinatelecom.bestpayclient";

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(Hashtable<String, String> order) {
        if (activity == null || order == null || isEmpty(order.get("ORDERSEQ")) && isEmpty(order.get("ORDERREQTRANSEQ"))) {
            Log.w("PaymentTask", "no order to pay");
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(BESTPAY_PACKAGE);
        if (intent == null) {
            intent = new Intent(activity, BestpayH5Activity.class);
        }
        for (String key : order.keySet()) {
            intent.putExtra(key, order.get(key));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
