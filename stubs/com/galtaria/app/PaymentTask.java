// Stands in for the Bestpay (翼支付) SDK's PaymentTask (not on Maven Central). The Bestpay app is not
// here: pay() checks that the order carries what Bestpay needs and starts the Bestpay app only when
// one is installed (request code 1000, as the callers expect); otherwise it does nothing.
package com.galtaria.app;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Hashtable;

public class PaymentTask {

    public static final int REQUEST_CODE = 1000;
    private static final String BESTPAY_PACKAGE = "com.chinatelecom.bestpayclient";

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    public void pay(Hashtable<String, String> order) {
        if (activity == null || order == null || order.get("ORDERSEQ") == null && order.get("ORDERREQTRANSEQ") == null) {
            Log.w("PaymentTask", "no order to pay");
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(BESTPAY_PACKAGE);
        if (intent == null) {
            Log.w("PaymentTask", "Bestpay is not installed");
            return;
        }
        for (String key : order.keySet()) {
            intent.putExtra(key, order.get(key));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
