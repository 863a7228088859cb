// Stands in for the Bestpay (翼支付) SDK's H5 cashier, the screen its PaymentTask opens when the
// Bestpay app is not installed (its layout bestpay_h5: a top bar, the cashier web page and a
// progress bar). There is no cashier here: the screen shows the order it was given as unpaid, and
// leaving it (close or back) answers the caller RESULT_CANCELED with result "未支付".
package com.galtaria.webserver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BestpayH5Activity extends Activity {

    public static final String UNPAID = "未支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(this);
        top.setBackgroundColor(Color.rgb(0xE6, 0x21, 0x2A));
        TextView title = text("翼支付", Color.WHITE);
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerUnpaid();
            }
        });
        top.addView(close);
        page.addView(top);
        Intent order = getIntent();
        page.addView(text("订单号 " + order.getStringExtra("ORDERSEQ"), Color.BLACK));
        page.addView(text("金额 ¥" + order.getStringExtra("ORDERAMOUNT"), Color.BLACK));
        page.addView(text(UNPAID, Color.rgb(0xE6, 0x21, 0x2A)));
        setContentView(page);
    }

    private TextView text(String s, int color) {
        TextView view = new TextView(this);
        view.setText(s);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void answerUnpaid() {
        setResult(RESULT_CANCELED, new Intent().putExtra("result", UNPAID));
        finish();
    }

    @Override
    public void onBackPressed() {
        answerUnpaid();
    }
}
